/*
 * Composes one dropdown text field: an outlined field anchored full-width to the DropdownScope,
 * followed by a menu whose expanded flag is the Boolean held in checkedState. The three branches
 * of invoke run the same steps. They differ only in the label, the remembered change handler and
 * toggle action, and the byte passed to StateLambda and MenuItemsLambda. options and onSelect go
 * only to the menu items lambda. Within a branch the two remembered values are read in a fixed
 * order, change handler first and toggle action second, so each keeps its own slot across
 * recompositions.
 */
package unnamed;

import java.util.List;

/**
 * Dropdown field content; the case id selects the label, the lambdas and the remembered callbacks.
 */
public final class ContentLambda implements Function3 {
    /**
     * 0 and 1 select the first two branches; 2 and every other byte, negative ones included, fall
     * to the default branch with the tertiary label and a SelectionHandler.
     */
    public final byte caseId;
    public final String text;
    /**
     * Must hold a non-null Boolean, since each branch unboxes it for the menu; it is also captured
     * by the StateLambda icon, the ByteOpAction toggle and MenuItemsLambda.
     */
    public final MutableValueState checkedState;
    public final List options;
    public final Function1Like onSelect;

    /**
     * The trailing byte b becomes caseId; the other arguments are stored as given, with no null
     * checks.
     */
    public ContentLambda(String text, MutableValueState checkedState, List options, Function1Like onSelect, byte b) {
        this.caseId = b;
        this.text = text;
        this.checkedState = checkedState;
        this.options = options;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composable, Object composer, Object flags) {
        byte pos = caseId;
        Unit unit = Unit.INSTANCE;
        EmptyMarker emptyMarker = ComposerKeys.EMPTY;
        Default baseModifier = Default.INSTANCE;
        Function1Like selectAction = onSelect;
        List optionList = options;
        MutableValueState state = checkedState;
        boolean inserted = false;
        boolean selected = true;
        switch (pos) {
            case 0: {
                DropdownScope scope = (DropdownScope) composable;
                UiComposer uiComposer = (UiComposer) composer;
                // flags arrives boxed, so a null throws NullPointerException on unboxing.
                int version = (Integer) flags;
                // Forces a NullPointerException when scope is null, before the composer is
                // touched.
                scope.getClass();
                // When bits 1 and 2 (mask 6) are both clear, the composer is asked whether scope
                // changed: changedInstance if bit 3 (mask 8) is set, changed otherwise. A change
                // ORs in 4 and no change ORs in 2. Example: flags 0 with changed false gives
                // version 2.
                if ((version & 6) == 0) 
                    version |= ((version & 8) == 0 ? ((UiComposerImpl) uiComposer).changed(scope) : ((UiComposerImpl) uiComposer).changedInstance(scope)) ? 4 : 2;
                // selected becomes false only when bits 0, 1 and 4 read as 18, that is bits 1 and
                // 4 set and bit 0 clear; with version 2 the masked value is 2, so selected stays
                // true.
                if ((version & 0x13) == 18) selected = false; 
                // shouldExecute decides from bit 0 and selected whether the body runs; otherwise
                // the group is skipped to its end.
                if (((UiComposerImpl) uiComposer).shouldExecute((version & 1), selected)) {
                    Modifier fieldModifier = DropdownScope.anchor(scope, SizeModifiers.fillMaxWidth(baseModifier, 1.0F));
                    Object remembered = ((UiComposerImpl) uiComposer).rememberedValue();
                    // The EMPTY marker means this slot has never been filled, so a new
                    // ChangeHandler is created and stored once, and later passes get the same
                    // instance back.
                    if (remembered == emptyMarker) {
                        remembered = new ChangeHandler((byte) 27);
                        ((UiComposerImpl) uiComposer).updateRememberedValue(remembered);
                    }
                    Function1Like onValueChange = (Function1Like) remembered;

                    EntryOptions label = DropdownLabels.primary;
                    EntryOptions icon = CoreUtils.composableLambda(-235593844, new StateLambda(state, (byte) 6), (UiComposerImpl) uiComposer);
                    // The field gets the current text, the remembered handler, the anchored
                    // modifier, the label and the StateLambda trailing content; the remaining
                    // arguments and the trailing ints are passed as written.
                    TextFields.outlinedField(text, onValueChange, fieldModifier, false, true, null, label, null, icon, null, false, null, null, null, false, 0, 0, null, null, (UiComposerImpl) uiComposer, 806903856, 0, 8388008); 

                    boolean flg = (Boolean) state.getValue();
                    Object rememberedToggle = ((UiComposerImpl) uiComposer).rememberedValue();
                    // Second remembered slot: the toggle action bound to state, created on the
                    // first pass only.
                    if (rememberedToggle == emptyMarker) {
                        rememberedToggle = new ByteOpAction(state, (byte) 20); 
                        ((UiComposerImpl) uiComposer).updateRememberedValue(rememberedToggle);
                    }

                    // The last argument is 6 | ((version << 3) & 0x70), which moves version bits 1
                    // to 3 into bits 4 to 6; version 4 gives 32, so 38 is passed.
                    scope.menu(flg, (BlockingAction) rememberedToggle, null, null, false, null, 0L, 0.0F,
                            CoreUtils.composableLambda(597882067, new MenuItemsLambda(optionList, selectAction, state, (byte) 0), (UiComposerImpl) uiComposer),
                            (UiComposerImpl) uiComposer, 48, 6 | version << 3 & 0x70); 
                } else
                    ((UiComposerImpl) uiComposer).skipToGroupEnd();

                // Every branch returns Unit, whether its body ran or was skipped.
                return unit; 
            }
            // Same steps as case 0, with ChangeHandler 28, the secondary label, StateLambda 7,
            // ByteOpAction 21 and MenuItemsLambda 1.
            case 1: {
                DropdownScope scope = (DropdownScope) composable;
                UiComposer uiComposer = (UiComposer) composer;
                int version = (Integer) flags;
                scope.getClass();
                if ((version & 6) == 0) 
                    version |= ((version & 8) == 0 ? ((UiComposerImpl) uiComposer).changed(scope) : ((UiComposerImpl) uiComposer).changedInstance(scope)) ? 4 : 2;

                // This is the inverse form of the test in case 0: inserted starts false and turns
                // true unless the masked value is 18, so the outcome is the same.
                if ((version & 0x13) != 18) inserted = true; 
                if (((UiComposerImpl) uiComposer).shouldExecute((version & 1), inserted)) {
                    Modifier fieldModifier = DropdownScope.anchor(scope, SizeModifiers.fillMaxWidth(baseModifier, 1.0F));
                    Object remembered = ((UiComposerImpl) uiComposer).rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new ChangeHandler((byte) 28);
                        ((UiComposerImpl) uiComposer).updateRememberedValue(remembered);
                    }
                    Function1Like onValueChange = (Function1Like) remembered;

                    EntryOptions label;
                    label = DropdownLabels.secondary;
                    EntryOptions icon = CoreUtils.composableLambda(-835932123, new StateLambda(state, (byte) 7), (UiComposerImpl) uiComposer);
                    TextFields.outlinedField(text, onValueChange, fieldModifier, false, true, null, label, null, icon, null, false, null, null, null, false, 0, 0, null, null, (UiComposerImpl) uiComposer, 806903856, 0, 8388008); 

                    boolean flg = (Boolean) state.getValue();
                    Object rememberedToggle = ((UiComposerImpl) uiComposer).rememberedValue();
                    if (rememberedToggle == emptyMarker) {
                        rememberedToggle = new ByteOpAction(state, (byte) 21);
                        ((UiComposerImpl) uiComposer).updateRememberedValue(rememberedToggle);
                    }

                    scope.menu(flg, (BlockingAction) rememberedToggle, null, null, false, null, 0L, 0.0F,
                            CoreUtils.composableLambda(-2059324372, new MenuItemsLambda(optionList, selectAction, state, (byte) 1), (UiComposerImpl) uiComposer),
                            (UiComposerImpl) uiComposer, 48, 6 | version << 3 & 0x70);
                } else
                    ((UiComposerImpl) uiComposer).skipToGroupEnd();

                return unit; 
            }
            // Reached for caseId 2 and any other value; it uses SelectionHandler 1, the tertiary
            // label, StateLambda 9, ByteOpAction 23 and MenuItemsLambda 2.
            default: {
                DropdownScope scope = (DropdownScope) composable;
                UiComposer uiComposer = (UiComposer) composer;
                int version = (Integer) flags;
                scope.getClass();
                if ((version & 6) == 0) 
                    version |= ((version & 8) == 0 ? ((UiComposerImpl) uiComposer).changed(scope) : ((UiComposerImpl) uiComposer).changedInstance(scope)) ? 4 : 2;

                if ((version & 0x13) != 18) inserted = true; 
                if (((UiComposerImpl) uiComposer).shouldExecute((version & 1), inserted)) {
                    Modifier fieldModifier = DropdownScope.anchor(scope, SizeModifiers.fillMaxWidth(baseModifier, 1.0F));
                    Object remembered = ((UiComposerImpl) uiComposer).rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new SelectionHandler((byte) 1);
                        ((UiComposerImpl) uiComposer).updateRememberedValue(remembered);
                    }
                    Function1Like onValueChange = (Function1Like) remembered;

                    EntryOptions label;
                    label = DropdownLabels.tertiary;
                    EntryOptions icon = CoreUtils.composableLambda(1833633488, new StateLambda(state, (byte) 9), (UiComposerImpl) uiComposer);
                    TextFields.outlinedField(text, onValueChange, fieldModifier, false, true, null, label, null, icon, null, false, null, null, null, false, 0, 0, null, null, (UiComposerImpl) uiComposer, 806903856, 0, 8388008); 

                    boolean flg = (Boolean) state.getValue();
                    Object rememberedToggle = ((UiComposerImpl) uiComposer).rememberedValue();
                    if (rememberedToggle == emptyMarker) {
                        rememberedToggle = new ByteOpAction(state, (byte) 23);
                        ((UiComposerImpl) uiComposer).updateRememberedValue(rememberedToggle);
                    }

                    scope.menu(flg, (BlockingAction) rememberedToggle, null, null, false, null, 0L, 0.0F,
                            CoreUtils.composableLambda(-1447349911, new MenuItemsLambda(optionList, selectAction, state, (byte) 2), (UiComposerImpl) uiComposer),
                            (UiComposerImpl) uiComposer, 48, 6 | version << 3 & 0x70);
                } else 
                    ((UiComposerImpl) uiComposer).skipToGroupEnd();

                return unit; 
            }
        }
    }
}
