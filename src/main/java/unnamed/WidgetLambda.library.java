// The library body R8 merged into WidgetLambda, as it stood there: kind 0 is Glance's applyModifiers
// step (one GlanceModifier element applied to the RemoteViews, results collected in refs), with its
// constructor. The real Glance library holds it and runs its own applyModifiers, and nothing in the
// program builds this kind. It does not join Glance 1.1.1's types by token edits: there
// BackgroundModifier is an interface (Color and Image variants), not a class with a colour field, the
// refs are Ref.ObjectRef (element, not value) and the colour getters are value-class mangled. So this
// file stays out of the build; WidgetLambda.java keeps kind 1, the Profiles tab's profile list.
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * Under kind 0, each invoke applies one Glance modifier element. Backgrounds are written at once
 * onto the RemoteViews, while clickable, width, height, padding, visibility and semantics are kept
 * in refs that outlive the call.
 */
public final class WidgetLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(final Object first, Object second) {
        // kind is fixed by the constructor, and only kind 0 has a body here.
        switch (kind) {
            case 0: {
                ContextRef clickableRef = (ContextRef) clickable;
                // sizeState serves as the width ref, backgroundState as the height ref, alphaState
                // as the visibility ref and fillState as the semantics ref.
                ContextRef widthRef = (ContextRef) sizeState;
                ContextRef heightRef = (ContextRef) backgroundState;
                RemoteViews remoteViews = (RemoteViews) views;
                InsertedViewInfo insertedViewInfo = (InsertedViewInfo) state;
                ContextRef paddingRef = (ContextRef) paddingState;
                ContextRef visibilityRef = (ContextRef) alphaState;
                ContextRef semanticsRef = (ContextRef) fillState;

                // Each call handles one element, and the refs collect results across calls. For
                // clickable, width, height and semantics, a later element replaces an earlier one.
                final SuspendBody modifier = (SuspendBody) second;
                if (modifier instanceof ActionElement) {
                    if (clickableRef.value != null) {
                        // Only the last clickable is kept, and a repeat is logged.
                        Log.w("GlanceAppWidget", "More than one clickable defined on the same GlanceModifier, only the last one will be used.");
                    }
                    clickableRef.value = modifier;
                } else if (modifier instanceof WidthElement) {
                    widthRef.value = modifier;
                } else if (modifier instanceof HeightElement) {
                    heightRef.value = modifier;
                } else if (modifier instanceof BackgroundElement) {
                    BackgroundElement bgMod = (BackgroundElement) modifier;
                    // Every background write goes to the inserted view's mainViewId.
                    int viewId = insertedViewInfo.mainViewId;
                    if (bgMod instanceof BackgroundElement) {
                        ColorSource source = bgMod.colorSource;
                        if (source instanceof FixedColor) {
                            // The fixed colour is converted to an ARGB int before
                            // setBackgroundColor is called by name on the view.
                            remoteViews.setInt(viewId, "setBackgroundColor", ColorConversions.toArgb(((FixedColor) source).color));
                        } else if (source instanceof ResourceColor) {
                            int resId = ((ResourceColor) source).resId;
                            // From API 31 the resource is applied as a color. Below that it is set
                            // as a background resource.
                            if (Build.VERSION.SDK_INT >= 31) {
                                RemoteViewsColors.setColorResource(remoteViews, viewId, "setBackgroundColor", resId);
                            } else {
                                remoteViews.setInt(viewId, "setBackgroundResource", resId);
                            }
                        } else if (source instanceof DayNightColor) {
                            // Below API 31 the day or night color is picked once here from the
                            // current uiMode (UI_MODE_NIGHT_MASK equal to UI_MODE_NIGHT_YES).
                            if (Build.VERSION.SDK_INT >= 31) {
                                DayNightColor dayNight = (DayNightColor) source;
                                // Unlike the branch below, both the day and the night ARGB values
                                // are passed on, so the choice is not fixed here.
                                RemoteViewsColors.setDayNightColor(remoteViews, viewId, "setBackgroundColor", ColorConversions.toArgb(dayNight.day), ColorConversions.toArgb(dayNight.night));
                            } else {
                                DayNightColor dayNight = (DayNightColor) source;
                                // Example: a uiMode of 0x21 masks to 32 and picks night, while
                                // 0x11 masks to 16 and picks day.
                                boolean nightMode = (context.getResources().getConfiguration().uiMode & 48) == 32;
                                remoteViews.setInt(viewId, "setBackgroundColor", ColorConversions.toArgb(nightMode ? dayNight.night : dayNight.day));
                            }
                        } else {
                            // Any other colour source applies nothing and is only logged.
                            Log.w("GlanceAppWidget", "Unexpected background color modifier: " + source);
                        }
                    } else {
                        Failures.noWhenBranchMatched();
                        unit = null;
                    }
                } else if (modifier instanceof PaddingElement) {
                    // Paddings add up side by side. For example, left 4 followed by left 8 stores
                    // left 12.
                    PaddingElement padding = (PaddingElement) paddingRef.value;
                    if (padding != null) {
                        PaddingElement added = (PaddingElement) modifier;
                        // left, right, start and end are summed separately, so left 4 followed by
                        // start 8 keeps left 4 and start 8 instead of combining them.
                        padding = new PaddingElement(padding.left.plus(added.left), padding.start.plus(added.start), padding.top.plus(added.top), padding.right.plus(added.right), padding.end.plus(added.end), padding.bottom.plus(added.bottom));
                    } else {
                        // The first padding element is stored as it is, with no copy.
                        padding = (PaddingElement) modifier;
                    }
                    paddingRef.value = padding;
                } else if (modifier instanceof VisibilityElement) {
                    // Only the visibility value is kept, not the element, and the last one wins.
                    visibilityRef.value = ((VisibilityElement) modifier).visibility;
                } else if (!(modifier instanceof WidgetBackgroundElement)) {
                    if (modifier instanceof SemanticsElement) {
                        semanticsRef.value = modifier;
                    } else {
                        // Any other element type is skipped after a warning.
                        Log.w("GlanceAppWidget", "Unknown modifier '" + modifier + "', nothing done.");
                    }
                }
                return unit;
            }
        }
    }

    /**
     * Kind 0 constructor, used when applying modifier elements to RemoteViews.
     */
    public WidgetLambda(ContextRef clickable, ContextRef sizeState, ContextRef backgroundState, Context context,
                                        RemoteViews views, InsertedViewInfo state, ContextRef paddingState, ContextRef enabledRef,
                                        ContextRef alphaState, TranslationInfo translationInfo, ContextRef outlineRef,
                                        ContextRef fillState, ContextRef cornerRef) {
        // Every instance built by this constructor runs the kind 0 body.
        this.kind = (byte) 0;
        this.clickable = clickable;
        this.sizeState = sizeState;
        this.backgroundState = backgroundState;
        // In the shown body, context is read only for the uiMode lookup below API 31.
        this.context = context;
        this.views = views;
        this.state = state;
        this.paddingState = paddingState;
        this.alphaState = alphaState;
        this.fillState = fillState;
    }
}
