/*
 * Exposes material3 and Compose layout calls through plain carriers. Colours travel as Long
 * holding the raw Color bits, sizes as Float dp, and text units, alignment, overflow, role,
 * keyboard type and capitalization as Long or Int codes that the private helpers decode. Each
 * function rebuilds the typed values and forwards them to the library composable or modifier; any
 * argument it does not forward stays at the library default. The scheme accessors return colours
 * in the same Long form, so their results pass straight back into surface, text or icon.
 */
@file:JvmName("Material3Adapters")

package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.foundation.background as backgroundOf
import androidx.compose.foundation.layout.size as sizeOf
import androidx.compose.foundation.layout.width as widthOf

// @Composable adapters, compiled with the Compose compiler plugin. Each keeps the parameter list
// of the real composable (value classes as their primitive carriers, so the JVM names are not
// mangled and Java shims can call them), so the caller's changed/defaults bits keep their meaning.

@Composable
fun surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Long = MaterialTheme.colorScheme.surface.value.toLong(),
    contentColor: Long = contentColorFor(Color(color.toULong())).value.toLong(),
    tonalElevation: Float = 0f,
    shadowElevation: Float = 0f,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    // Color(color.toULong()) exactly reverses Color.value.toLong(), so no colour bits are lost on
    // the way; both elevations are read as dp.
    Surface(modifier, shape, Color(color.toULong()), Color(contentColor.toULong()), tonalElevation.dp, shadowElevation.dp, border, content)
}

/**
 * This accessor and the others like it reinterpret a slot's ULong bits as Long, which may be
 * negative; Color(value.toULong()) gives the same colour back.
 */
fun background(scheme: androidx.compose.material3.ColorScheme): Long = scheme.background.value.toLong()

fun surfaceColor(scheme: androidx.compose.material3.ColorScheme): Long = scheme.surface.value.toLong()

fun onSurfaceVariant(scheme: androidx.compose.material3.ColorScheme): Long = scheme.onSurfaceVariant.value.toLong()

/** The app's theme: material3 MaterialTheme with the system's light or dark colour scheme. */
@Composable
fun appTheme(content: @Composable () -> Unit) {
    // The scheme is chosen on each composition from the system dark setting, using material3's
    // default light and dark schemes with no dynamic colour.
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(), content = content)
}

/**
 * material3 Text in the parameter layout the app was compiled against (an autoSize slot after
 * color, which material3 1.3 does not have; onTextLayout and style as R8 left them, unused).
 */
@Composable
fun text(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = Color.Unspecified.value.toLong(),
    autoSize: Any? = null,
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: Long = 0L,
    textDecoration: TextDecoration? = null,
    textAlign: Int = 0,
    lineHeight: Long = 0L,
    overflow: Int = 1,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: Any? = null,
    style: Any? = null,
) {
    // fontStyle arrives as Any? and is cast, so any value that is neither a FontStyle nor null
    // throws ClassCastException. A size code of 0 decodes to Unspecified, so the inherited style's
    // size applies.
    Text(
        text, modifier, Color(color.toULong()), textUnit(fontSize), fontStyle as FontStyle?, fontWeight, fontFamily, textUnit(letterSpacing),
        textDecoration, textAlignOf(textAlign), textUnit(lineHeight), textOverflowOf(overflow), softWrap, maxLines, minLines,
    )
}

private fun textUnit(packed: Long): TextUnit {
    // A packed TextUnit keeps its type in the high 32 bits (0 unspecified, 1 sp, 2 em) and the Float in the low ones.
    val value = Float.fromBits((packed and 0xffffffffL).toInt())
    // Example: 0x1_41600000 has high word 1 and low bits of 14.0f, giving 14.sp; a high word of 0,
    // or any value above 2, gives Unspecified whatever the low bits are.
    return when (packed ushr 32) {
        1L -> value.sp
        2L -> value.em
        else -> TextUnit.Unspecified
    }
}

/**
 * Codes 1 to 6 map in the order written. 0 and any other value give null, which leaves the
 * alignment to the style.
 */
private fun textAlignOf(value: Int): TextAlign? = when (value) {
    1 -> TextAlign.Left
    2 -> TextAlign.Right
    3 -> TextAlign.Center
    4 -> TextAlign.Justify
    5 -> TextAlign.Start
    6 -> TextAlign.End
    else -> null
}

/**
 * Every code except 2 and 3, including 0 and the default 1, falls back to Clip.
 */
private fun textOverflowOf(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** material3 Button / OutlinedButton in their ten-parameter layout; the app sets only onClick, modifier, enabled and content. */
@Composable
fun button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Any? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: Any? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // The six styling slots are accepted and dropped, so Button's own shape, colours, elevation,
    // border, padding and interaction source always apply.
    Button(onClick, modifier, enabled, content = content)
}

@Composable
fun outlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Any? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: Any? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) {
    OutlinedButton(onClick, modifier, enabled, content = content)
}

/** The clickable material3 Surface with the content's text style. */
@Composable
fun clickableSurface(content: @Composable () -> Unit, onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape, textStyle: TextStyle) {
    // ProvideTextStyle wraps the content, so text inside uses textStyle instead of the surrounding
    // LocalTextStyle. Only the shape is forwarded, so colours come from the Surface defaults.
    Surface(onClick = onClick, modifier = modifier, enabled = enabled, shape = shape) { ProvideTextStyle(textStyle, content) }
}

@Composable
fun spacer(modifier: Modifier) {
    Spacer(modifier)
}

/**
 * Sizes arrive as plain Float and are read as dp, here and in the other modifier helpers.
 */
fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

/**
 * The fraction passes through unchanged, and fillMaxWidth expects a value from 0 to 1.
 */
fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

/**
 * horizontal pads both start and end, and vertical pads top and bottom.
 */
fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

/**
 * Only start and end are padded; top and bottom stay at zero.
 */
fun paddingHorizontal(modifier: Modifier, horizontal: Float): Modifier = modifier.padding(horizontal = horizontal.dp)

fun roundedCornerShape(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)

fun requestFocus(requester: androidx.compose.ui.focus.FocusRequester) {
    requester.requestFocus()
}

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun contentColor(composer: androidx.compose.runtime.Composer): Long =
    composer.consume(androidx.compose.material3.LocalContentColor).value.toLong()

@Composable
fun icon(imageVector: androidx.compose.ui.graphics.vector.ImageVector, contentDescription: String?, modifier: Modifier = Modifier,
         tint: Long = androidx.compose.material3.LocalContentColor.current.value.toLong()) {
    // tint defaults to the ambient content colour, so an icon matches the text around it unless a
    // colour is passed.
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, Color(tint.toULong()))
}

fun error(scheme: androidx.compose.material3.ColorScheme): Long = scheme.error.value.toLong()

/** ImageVector.Builder.addPath with the given fill and every other parameter at its default. */
fun addPath(builder: androidx.compose.ui.graphics.vector.ImageVector.Builder, nodes: List<androidx.compose.ui.graphics.vector.PathNode>,
            fill: androidx.compose.ui.graphics.Brush): androidx.compose.ui.graphics.vector.ImageVector.Builder =
    builder.addPath(nodes, fill = fill)

/**
 * ImageVector.Builder (sizes in dp); the tint colour stays at its default where asked. The app always leaves the tint blend
 * mode at its default (SrcIn), and BlendMode's Int constructor is internal.
 */
fun vectorBuilder(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float, tintColor: Long,
                  tintBlendMode: Int, autoMirror: Boolean, defaultTint: Boolean, defaultBlendMode: Boolean) =
    androidx.compose.ui.graphics.vector.ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
        if (defaultTint) Color.Unspecified else Color(tintColor.toULong()),
        androidx.compose.ui.graphics.BlendMode.SrcIn,
        autoMirror,
    )

/**
 * Builds a solid brush, usable as the fill in addPath, from the Long colour form.
 */
fun solidColor(color: Long) = androidx.compose.ui.graphics.SolidColor(Color(color.toULong()))

// ---- Settings tab (RadioSettingsKt): layout modifiers and the material3 calls of its sections ----

fun spacedBy(space: Float): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
    androidx.compose.foundation.layout.Arrangement.spacedBy(space.dp)

fun verticalScroll(modifier: Modifier, state: androidx.compose.foundation.ScrollState): Modifier =
    modifier.verticalScroll(state)

/**
 * Puts the same dp value on all four sides.
 */
fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

/**
 * The order is start, top, end, bottom, so the sides flip with layout direction instead of staying
 * left and right.
 */
fun paddingOnly(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

fun fillMaxSize(modifier: Modifier): Modifier = modifier.fillMaxSize()

fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

/**
 * The colour comes first and the modifier second, the reverse of the other helpers, and the fill
 * is a plain rectangle.
 */
fun background(color: Long, modifier: Modifier): Modifier =
    modifier.background(Color(color.toULong()))

/**
 * role is a code decoded by roleOf, and any value outside 0 to 5 becomes DropdownList.
 */
fun selectable(modifier: Modifier, selected: Boolean, role: Int, onClick: () -> Unit): Modifier =
    modifier.selectable(selected, role = roleOf(role), onClick = onClick)

private fun roleOf(value: Int): androidx.compose.ui.semantics.Role = when (value) {
    0 -> androidx.compose.ui.semantics.Role.Button
    1 -> androidx.compose.ui.semantics.Role.Checkbox
    2 -> androidx.compose.ui.semantics.Role.Switch
    3 -> androidx.compose.ui.semantics.Role.RadioButton
    4 -> androidx.compose.ui.semantics.Role.Tab
    5 -> androidx.compose.ui.semantics.Role.Image
    else -> androidx.compose.ui.semantics.Role.DropdownList
}

/**
 * Uses the same packed size code as text(); 0 leaves the size unspecified.
 */
fun textStyle(fontSize: Long): TextStyle = TextStyle(fontSize = textUnit(fontSize))

/**
 * Only one option is set: the keyboard type when typeGiven is true, otherwise the capitalization.
 * The other option keeps its default.
 */
fun keyboardOptions(keyboardType: Int, capitalization: Int, typeGiven: Boolean): androidx.compose.foundation.text.KeyboardOptions =
    if (typeGiven) androidx.compose.foundation.text.KeyboardOptions(keyboardType = keyboardTypeOf(keyboardType))
    else androidx.compose.foundation.text.KeyboardOptions(capitalization = capitalizationOf(capitalization))

private fun keyboardTypeOf(value: Int): androidx.compose.ui.text.input.KeyboardType = androidx.compose.ui.text.input.KeyboardType.run {
    // Codes 1 to 9 map in the order written; 0 and unknown codes give Unspecified.
    when (value) { 1 -> Text; 2 -> Ascii; 3 -> Number; 4 -> Phone; 5 -> Uri; 6 -> Email; 7 -> Password; 8 -> NumberPassword; 9 -> Decimal; else -> Unspecified }
}

private fun capitalizationOf(value: Int): androidx.compose.ui.text.input.KeyboardCapitalization = androidx.compose.ui.text.input.KeyboardCapitalization.run {
    // Here 0 maps to None, not Unspecified, and only codes outside 0 to 3 give Unspecified.
    when (value) { 0 -> None; 1 -> Characters; 2 -> Words; 3 -> Sentences; else -> Unspecified }
}

@Composable
fun alertDialog(onDismissRequest: () -> Unit, confirmButton: @Composable () -> Unit, modifier: Modifier, dismissButton: (@Composable () -> Unit)?,
                title: (@Composable () -> Unit)?, text: (@Composable () -> Unit)?) {
    // title and text are passed by name, so the icon and the other dialog slots keep their
    // defaults. A null dismissButton shows no dismiss button.
    androidx.compose.material3.AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, title = title, text = text)
}

@Composable
fun textButton(onClick: () -> Unit, modifier: Modifier, enabled: Boolean, content: @Composable () -> Unit) {
    // The lambda wrapper lets a plain composable fill TextButton's RowScope content slot.
    androidx.compose.material3.TextButton(onClick, modifier, enabled) { content() }
}

@Composable
fun outlinedButtonContent(onClick: () -> Unit, modifier: Modifier, enabled: Boolean, content: @Composable () -> Unit) {
    OutlinedButton(onClick, modifier, enabled) { content() }
}

@Composable
fun outlinedTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier, enabled: Boolean, readOnly: Boolean,
                      textStyle: TextStyle?, label: (@Composable () -> Unit)?, placeholder: (@Composable () -> Unit)?,
                      trailingIcon: (@Composable () -> Unit)?, supportingText: (@Composable () -> Unit)?, isError: Boolean,
                      visualTransformation: androidx.compose.ui.text.input.VisualTransformation,
                      keyboardOptions: androidx.compose.foundation.text.KeyboardOptions, singleLine: Boolean, maxLines: Int, minLines: Int) {
    // A null textStyle falls back to LocalTextStyle.current, the library's own default. Naming the
    // later arguments leaves the skipped slots, such as leadingIcon, prefix and suffix, at their
    // defaults.
    androidx.compose.material3.OutlinedTextField(
        value, onValueChange, modifier, enabled, readOnly, textStyle ?: androidx.compose.material3.LocalTextStyle.current,
        label = label, placeholder = placeholder, trailingIcon = trailingIcon, supportingText = supportingText, isError = isError,
        visualTransformation = visualTransformation, keyboardOptions = keyboardOptions, singleLine = singleLine,
        maxLines = maxLines, minLines = minLines,
    )
}

@Composable
fun radioButton(selected: Boolean, onClick: (() -> Unit)?, enabled: Boolean) {
    // A null onClick leaves the radio button display-only, with no click handling.
    androidx.compose.material3.RadioButton(selected, onClick, enabled = enabled)
}

@Composable
fun slider(value: Float, onValueChange: (Float) -> Unit, modifier: Modifier, enabled: Boolean, valueRange: ClosedFloatingPointRange<Float>, steps: Int) {
    // steps counts the stops strictly between the range ends, so 0 gives a continuous slider.
    // Example: the range 0..10 with 9 steps snaps to whole numbers.
    androidx.compose.material3.Slider(value, onValueChange, modifier, enabled, valueRange, steps)
}

@Composable
fun switchControl(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, enabled: Boolean) {
    // A null onCheckedChange shows the switch but gives it no toggle handling.
    androidx.compose.material3.Switch(checked, onCheckedChange, enabled = enabled)
}

@Composable
fun iconButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    androidx.compose.material3.IconButton(onClick) { content() }
}

/**
 * The scope is cancelled when this call leaves the composition, so work launched from a click
 * handler stops with the screen.
 */
@Composable
fun rememberScope(): kotlinx.coroutines.CoroutineScope = androidx.compose.runtime.rememberCoroutineScope()
// ---- POC share screens (PocScreens) ----

fun primary(scheme: androidx.compose.material3.ColorScheme): Long = scheme.primary.value.toLong()

fun tertiary(scheme: androidx.compose.material3.ColorScheme): Long = scheme.tertiary.value.toLong()

fun surfaceVariant(scheme: androidx.compose.material3.ColorScheme): Long = scheme.surfaceVariant.value.toLong()

fun errorContainer(scheme: androidx.compose.material3.ColorScheme): Long = scheme.errorContainer.value.toLong()

fun onErrorContainer(scheme: androidx.compose.material3.ColorScheme): Long = scheme.onErrorContainer.value.toLong()


/**
 * Fills the colour clipped to shape, unlike background(color, modifier), which fills a rectangle.
 */
fun backgroundColor(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.backgroundOf(Color(color.toULong()), shape)

/**
 * Sets width and height to the same dp value.
 */
fun size(modifier: Modifier, size: Float): Modifier = modifier.sizeOf(size.dp)


/** material3 CircularProgressIndicator (indeterminate); the app sets modifier and stroke width, the rest stays at the defaults. */
@Composable
fun circularProgress(modifier: Modifier, strokeWidth: Float) {
    // With no progress value given, the indicator spins indeterminately; strokeWidth is read as
    // dp.
    androidx.compose.material3.CircularProgressIndicator(modifier = modifier, strokeWidth = strokeWidth.dp)
}

/**
 * Like button(), this ten-slot overload forwards only onClick, modifier, enabled and the RowScope
 * content.
 */
@Composable
fun textButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Any? = null,
    colors: Any? = null,
    elevation: Any? = null,
    border: Any? = null,
    contentPadding: Any? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) {
    androidx.compose.material3.TextButton(onClick, modifier, enabled, content = content)
}

/** Body text of the POC screens: centred, in the muted colour of the theme. */
@Composable
fun bodyText(text: String) {
    // The text is fixed at 13.sp and centred within its own width, so the centring shows only when
    // the text wraps or is given more width than it needs.
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, textAlign = TextAlign.Center)
}

/** Section heading of the POC screens. */
@Composable
fun sectionTitle(text: String) {
    // No colour is given, so the heading takes the ambient content colour.
    Text(text, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
}
