/*
 * Collects static helpers on a companion object that shares only a few cached fields.
 * parseDuration sums digit groups tagged W, D, H, M or S, and parseCookieDate splits text into
 * tokens with skipUntil and builds the date in a non-lenient GregorianCalendar. toRemoteViews
 * turns an element tree into RemoteViews: translateChild dispatches on each element type, recurses
 * through addChildViews and uses toGravity for alignments. Functions taking a composer fold
 * changed and defaults into a dirty bitmask and emit their body only when ts.R allows it. They
 * then store an object built from their arguments on the d field of ts.t()'s non-null result. The
 * rest are coroutine, search, layout, reflection and spec helpers.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Paint
import android.location.Location
import android.os.Build
import android.text.Layout
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.util.SizeF
import android.widget.RemoteViews
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.models.TalkGroup
import com.telririx.svxconnect.poc.R
import java.io.Serializable
import java.lang.reflect.Method
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min

abstract class WidgetHelpers {
    /**
     * Set to 27 here and never reassigned in this class, so hashCode and toString below take their
     * first branch.
     */
    @JvmField
    val kind: Byte = 27

    /**
     * While kind is 27 the hash is the hash of toString's text, so two instances that produce the
     * same string hash equally.
     */
    override fun hashCode(): Int = if (kind.toInt() == 27) toString().hashCode() else super.hashCode()
    /**
     * The text comes from qm2.a applied to the runtime class and then c(); the !! throws
     * NullPointerException if c() returns null.
     */
    override fun toString(): String = if (kind.toInt() == 27) qm2.a(javaClass).c()!! else super.toString()

    /**
     * Companion properties initialise in source order on first use of the companion, so the g9
     * calls below run with 1000, 1007, 1008 and then 1002.
     */
    companion object {
        @JvmField
        var debugEnabled = false

        @JvmField
        var reflectedMethod: Method? = null

        @JvmField
        var cache: kn3? = null

        @JvmField
        var lastFlag = false

        @JvmField
        var cachedIcon: b21? = null

        // Filled by gpsFixIconInstance on its first call; until then it is null, and afterwards
        // that method returns this stored object.
        @JvmField
        var gpsFixedIcon: b21? = null

        @JvmField
        val lock = ek2()

        // Shared zero-length arrays; with no elements they hold nothing that a caller could
        // change.
        @JvmField
        val EMPTY_INTS = IntArray(0)

        @JvmField
        val EMPTY_LONGS = LongArray(0)

        @JvmField
        val EMPTY_ARRAY = arrayOfNulls<Any>(0)

        // Only the g9 results for 1000 and 1008 are kept in fields; the results of the calls in
        // the two init blocks are discarded.
        @JvmField
        val sizeCache = g9(1000)

        init {
            g9(1007)
        }

        @JvmField
        val largeCache = g9(1008)

        init {
            g9(1002)
        }

        @JvmField
        val primaryColor = ov.Primary

        @JvmField
        val onSurfaceColor = ov.OnSurface
        const val disabledContentAlpha = 0.38F

        // Refers to the same ov.OnSurface object as onSurfaceColor, and disabledIconColor below
        // refers to this one, so all three are one value.
        @JvmField
        val disabledContentColor = onSurfaceColor
        const val disabledIconAlpha = 0.38F

        @JvmField
        val disabledIconColor = disabledContentColor
        const val disabledContainerAlpha = 0.12F

        @JvmField
        val activeColor = primaryColor
        const val minSize = 44.0F

        @JvmField
        val defaultShape = c03.CornerFull
        const val borderWidth = 4.0F

        @JvmField
        val secondaryContainerColor = ov.SecondaryContainer
        const val iconSize = 16.0F
        const val iconSpacing = 4.0F

        @JvmField
        val defaultTextStyle = at2(22.toByte())

        @JvmStatic
        fun parseDuration(s: String?, clamp: Boolean): Long {
            // Null and empty input are rejected before s[0] is read.
            if (s.isNullOrEmpty()) {
                throw NumberFormatException()
            }
            if (!Character.isDigit(s[0])) {
                throw NumberFormatException()
            }
            var value = 0L
            var parsed = 0L
            var index = 0
            while (index < s.length) {
                val ch = s[index]
                if (Character.isDigit(ch)) {
                    val next = (parsed * 10L) + Character.getNumericValue(ch)
                    // Treats a digit step whose result is smaller than the previous value as Long
                    // overflow and rejects it.
                    if (next < parsed) {
                        throw NumberFormatException()
                    }
                    parsed = next
                    index++
                    continue
                }
                // The letter multiplies only the digits read since the previous unit, so "2w"
                // gives 2 * 604800 = 1209600.
                when (Character.toUpperCase(ch)) {
                    'W' -> parsed *= 60L * 60L * 24L * 7L
                    'D' -> parsed *= 60L * 60L * 24L
                    'H' -> parsed *= 60L * 60L
                    'M' -> parsed *= 60L
                    'S' -> parsed *= 1L
                    else -> throw NumberFormatException()
                }
                // Each group is added at once and checked against the unsigned 32-bit ceiling
                // 0xFFFFFFFF (4294967295), so an oversized part fails as soon as it is read.
                value += parsed
                if (value > 0xFFFFFFFFL) {
                    throw NumberFormatException()
                }
                // Resets for the next group; a unit letter with no digits before it multiplies 0
                // and adds nothing.
                parsed = 0L
                index++
            }
            // The last bare number becomes the result only when the unit groups produced a total
            // of 0; "45" therefore yields 45.
            if (value == 0L) {
                value = parsed
            }
            // Repeats the ceiling check for the bare-number case, which the loop itself does not
            // check.
            if (value > 0xFFFFFFFFL) {
                throw NumberFormatException()
            }
            // With clamp set, values from 2147483648 to 4294967295 are cut to Integer.MAX_VALUE;
            // without clamp they are returned unchanged.
            if (value > Integer.MAX_VALUE && clamp) {
                return Integer.MAX_VALUE.toLong()
            }
            return value
        }

        @JvmStatic
        fun parseCookieDate(length: Int, s: String): Long {
            // With invert false, skipUntil returns the first token character, so leading
            // separators are skipped.
            var p = skipUntil(s, 0, length, false)
            // One matcher serves every token; region and usePattern retarget it for each token and
            // pattern instead of creating new matchers.
            val matcher = x20.m.matcher(s)
            var year = -1
            var month = -1
            var day = -1
            var hour = -1
            var minute = -1
            var second = -1
            var tokenStart = p
            while (tokenStart < length) {
                // With invert true, skipUntil returns the first separator after tokenStart, so
                // [tokenStart, pEnd) is exactly one token.
                val pEnd = skipUntil(s, tokenStart + 1, length, true)
                matcher.region(tokenStart, pEnd)
                // The when takes only the first branch that matches, so a token sets at most one
                // field; a token matching none is ignored.
                when {
                    hour == -1 && matcher.usePattern(x20.m).matches() -> {
                        hour = matcher.group(1).toInt()
                        minute = matcher.group(2).toInt()
                        second = matcher.group(3).toInt()
                    }
                    day == -1 && matcher.usePattern(x20.l).matches() -> {
                        day = matcher.group(1).toInt()
                    }
                    month == -1 && matcher.usePattern(x20.k).matches() -> {
                        val monthString = matcher.group(1).lowercase(Locale.US)
                        val monthMask = x20.k.pattern()
                        // The month number is the j63.v0 result over the pattern text of x20.k,
                        // divided by 4; the calendar code subtracts 1 from it later.
                        month = j63.v0(monthMask, monthString, 0, false, 6) / 4
                    }
                    year == -1 && matcher.usePattern(x20.j).matches() -> {
                        year = matcher.group(1).toInt()
                    }
                }
                // pEnd + 1 can reach or pass length; skipUntil then returns limit at once and the
                // outer loop ends.
                tokenStart = skipUntil(s, pEnd + 1, length, false)
            }
            // Two-digit years: 70..99 become 1970..1999 and 0..69 become 2000..2069, so "94" gives
            // 1994 and "05" gives 2005. Four-digit years pass through unchanged, and the -1
            // sentinel for a missing year stays below 1601 and fails.
            if (year in 70..99) year += 1900
            if (year in 0..69) year += 2000
            if (year < 1601) {
                e5.i("Failed requirement.")
                return 0L
            }
            // A month token is required; apart from this -1 test no range check is made on the
            // month here.
            if (month == -1) {
                e5.i("Failed requirement.")
                return 0L
            }
            // Every -1 sentinel lies outside these ranges, so a missing day or time token also
            // fails this combined check.
            val validDay = day in 1..31
            val validHour = hour in 0..23
            val validMinute = minute in 0..59
            val validSecond = second in 0..59
            if (!(validDay && validHour && validMinute && validSecond)) {
                e5.i("Failed requirement.")
                return 0L
            }
            // With isLenient false, reading timeInMillis throws IllegalArgumentException for
            // impossible dates such as 31 February instead of rolling them into the next month.
            val gregorianCalendar = GregorianCalendar(mn3.f)
            gregorianCalendar.isLenient = false
            // The field numbers are the java.util.Calendar constants YEAR, MONTH, DAY_OF_MONTH,
            // HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; MONTH is 0-based, hence month - 1.
            gregorianCalendar.set(1, year)
            gregorianCalendar.set(2, month - 1)
            gregorianCalendar.set(5, day)
            gregorianCalendar.set(11, hour)
            gregorianCalendar.set(12, minute)
            gregorianCalendar.set(13, second)
            gregorianCalendar.set(14, 0)
            return gregorianCalendar.timeInMillis
        }

        @JvmStatic
        fun produce(scope: h40, capacity: Int, block: zr0, mask: Int): ei2 {
            val channel = p6.b(if (mask and 2 != 0) 0 else capacity, 4, rn.SUSPEND)
            val context = xl.J(scope, wg0.a)
            val producer = ei2(context, channel)
            producer.g0(k40.DEFAULT, producer, block)
            return producer
        }

        @JvmStatic
        fun rememberLauncherForActivityResult(contract: g3, onResult: vr0, composer: ty): kp1? {
            fs1.T(contract, composer)
            val currentOnResult = fs1.T(onResult, composer)
            val inputs = arrayOfNulls<Any>(0)
            val ts = composer as ts0
            var keyFactory = ts.O()
            val empty = ry.a
            if (keyFactory === empty) {
                keyFactory = j3(1.toByte())
                ts.l0(keyFactory)
            }
            val key = yj3.E(inputs, keyFactory as kr0, ts) as String
            var registryOwner = ts.j(zk1.a) as q3?
            if (registryOwner == null) {
                ts.a0(1213380307)
                // A Context that is not a ContextWrapper ends the search with null even if it is a
                // q3, and a null base context ends it the same way.
                var context: Context? = ts.j(q6.b) as Context
                // Unwrap context wrappers until one provides the activity result registry
                while (true) {
                    if (context is ContextWrapper) {
                        if (context !is q3) {
                            context = context.baseContext
                            continue
                        }
                    } else {
                        context = null
                    }
                    registryOwner = context as q3?
                    break
                }
            } else {
                ts.a0(1213379439)
            }
            ts.p(false)
            if (registryOwner != null) {
                val registry = (registryOwner as ix).j
                var holderSlot = ts.O()
                if (holderSlot === empty) {
                    holderSlot = h3()
                    ts.l0(holderSlot)
                }
                val holder = holderSlot as h3
                var launcherSlot = ts.O()
                if (launcherSlot === empty) {
                    launcherSlot = kp1(holder)
                    ts.l0(launcherSlot)
                }
                val launcher = launcherSlot as kp1
                // The register value is rebuilt when holder, registry, key, contract or
                // currentOnResult compares as changed; the non-short-circuit or runs all five
                // checks every time.
                val registerChanged = ts.h(holder) or ts.h(registry) or ts.f(key) or ts.h(contract) or ts.f(currentOnResult)
                var register = ts.O()
                if (registerChanged || register === empty) {
                    register = n3(holder, registry, key, contract, currentOnResult, 0.toByte())
                    ts.l0(register)
                }
                val registerEffect = register as vr0
                // onResult is not part of this check, so a changed callback alone does not replace
                // the qb0 effect.
                val effectChanged = ts.f(registry) or ts.f(key) or ts.f(contract)
                val effect = ts.O()
                if (effectChanged || effect === empty) {
                    ts.l0(qb0(registerEffect))
                }
                return launcher
            }
            // Reached only when neither the local nor the Context chain supplied a q3.
            e5.j("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
            return null
        }

        @JvmStatic
        fun logWarning(s: String) {
            System.err.println("SLF4J: " + s)
        }

        @JvmStatic
        fun durationDifference(first: Long, second: Long): Long {
            val difference = first - second
            val nanos = ef0.NANOSECONDS
            // Sign bits reveal whether the subtraction overflowed
            if ((difference xor first and (difference xor second).inv()) < 0) {
                val millis = ef0.MILLISECONDS
                // The split keeps each part in range: with first = Long.MAX_VALUE and second = -1,
                // the millisecond parts are 9223372036854 and 0 and the remainders 775807 and -1,
                // so af0.g combines 9223372036854 ms with 775808 ns.
                if (nanos.compareTo(millis) < 0) {
                    val millisDifference = (first / 1000000L) - (second / 1000000L)
                    return af0.g(pl1.R(millisDifference, millis), pl1.R((first % 1000000L) - (second % 1000000L), nanos))
                }
                return af0.j(toInfiniteDuration(difference))
            }
            return pl1.R(difference, nanos)
        }

        @JvmStatic
        fun addChildViews(views: RemoteViews, si: si3, p: p41, list: ArrayList<*>) {
            val iterator = bv.y0(10, list).iterator()
            var i = 0
            while (iterator.hasNext()) {
                val o = iterator.next()
                val nextIndex = i + 1
                if (i < 0) fs1.X()
                translateChild(views, si.b(p, i), o as uf0)
                i = nextIndex
            }
        }

        @JvmStatic
        fun springSpec(dampingRatio: Float, stiffness: Float, visibilityThreshold: Any?, mask: Int): t43 {
            val damping = if (mask and 1 != 0) 1.0f else dampingRatio
            val stiffnessValue = if (mask and 2 != 0) 1500.0f else stiffness
            val threshold = if (mask and 4 != 0) null else visibilityThreshold
            return t43(damping, stiffnessValue, threshold)
        }

        @JvmStatic
        fun toGravity(alignment: m4): Int {
            val horizontal = alignment.a
            var horizontalGravity = android.view.Gravity.START
            if (horizontal.toInt() != 0) {
                if (horizontal.toInt() == 2) {
                    horizontalGravity = android.view.Gravity.END
                } else if (horizontal.toInt() == 1) {
                    horizontalGravity = android.view.Gravity.CENTER_HORIZONTAL
                } else {
                    Log.w("GlanceAppWidget", "Unknown horizontal alignment: " + j4.b(horizontal))
                }
            }
            val vertical = alignment.b
            var verticalGravity = android.view.Gravity.TOP
            if (vertical != 0) {
                if (vertical == 2) {
                    verticalGravity = android.view.Gravity.BOTTOM
                } else if (vertical == 1) {
                    verticalGravity = android.view.Gravity.CENTER_VERTICAL
                } else {
                    Log.w("GlanceAppWidget", "Unknown vertical alignment: " + l4.b(vertical))
                }
            }
            return horizontalGravity or verticalGravity
        }

        @JvmStatic
        fun translateChild(views: RemoteViews, si: si3, element: uf0) {
            if (element is vf0) {
                val children = element.b
                val size = children.size
                val modifier = element.c
                val alignment = element.d
                val horizontalAlignment = j4(alignment.a)
                val verticalAlignment = l4(alignment.b)
                val p = je1.b(views, si, ne1.Box, size, modifier, horizontalAlignment, verticalAlignment)
                er.h(si, views, element.c, p)
                val childCount = children.size
                var i = 0
                // This loop must run before addChildViews: each child's a() value is combined via
                // d with a t4 of the box alignment and handed back through b.
                while (i < childCount) {
                    val o = children[i]
                    i++
                    val child = o as uf0
                    child.b(child.a().d(t4(element.d)))
                }
                addChildViews(views, si, p, children)
                return
            }
            if (element is zf0) {
                // The radio variant is chosen only on API 31 and above and only when er.P accepts
                // the modifier; otherwise a plain Row is used.
                val type = if (Build.VERSION.SDK_INT >= 31 && er.P(element.c)) ne1.RadioRow else ne1.Row
                val children = element.b
                val size = children.size
                val modifier = element.c
                val verticalAlignment = element.e
                // Rows pass only the vertical alignment l4(element.e) to je1.b; the horizontal one
                // reaches the view through setGravity, where m4 takes element.d as horizontal and
                // element.e as vertical.
                val p = je1.b(views, si, type, size, modifier, null, l4(verticalAlignment))
                views.setInt(p.a, "setGravity", toGravity(m4(element.d, element.e)))
                // Modifiers are applied with a copy made by si3.a with mask 61439, while
                // addChildViews below still receives the original si.
                er.h(si3.a(si, 0, null, null, null, 0L, null, 61439), views, element.c, p)
                addChildViews(views, si, p, children)
                if (er.P(element.c) && !children.isEmpty()) {
                    val childCount = children.size
                    var i = 0
                    while (i < childCount) {
                        val o = children[i]
                        i++
                        o as uf0
                    }
                }
            } else if (element is wf0) {
                val type = if (Build.VERSION.SDK_INT >= 31 && er.P(element.c)) ne1.RadioColumn else ne1.Column
                val children = element.b
                val size = children.size
                val modifier = element.c
                val horizontalAlignment = element.e
                // For columns the roles swap: element.e is the horizontal alignment given to je1.b
                // and the first argument of m4, and element.d is the vertical one.
                val p = je1.b(views, si, type, size, modifier, j4(horizontalAlignment), null)
                views.setInt(p.a, "setGravity", toGravity(m4(element.e, element.d)))
                er.h(si3.a(si, 0, null, null, null, 0L, null, 61439), views, element.c, p)
                addChildViews(views, si, p, children)
                if (er.P(element.c) && !children.isEmpty()) {
                    val childCount = children.size
                    var i = 0
                    while (i < childCount) {
                        val o = children[i]
                        i++
                        o as uf0
                    }
                }
            } else {
                if (element is cg0) {
                    val p = je1.c(views, si, ne1.Text, element.d)
                    val viewId = p.a
                    val text = element.a
                    val style = element.b
                    val maxLines = element.c
                    val context = si.a
                    // Int.MAX_VALUE stands for no line limit, so setMaxLines is called only for a
                    // smaller value.
                    if (maxLines != Int.MAX_VALUE) {
                        views.setInt(viewId, "setMaxLines", maxLines)
                    }
                    // Without a style the text is set as given; with one it becomes a
                    // SpannableString so that spans can cover it.
                    if (style == null) {
                        views.setTextViewText(viewId, text)
                    } else {
                        val string = SpannableString(text)
                        val length = string.length
                        val fontSize = style.b
                        if (fontSize != null) {
                            val packedSize = fontSize.a
                            // The unit lives in the high bits of the packed size
                            if ((0xff00000000L and packedSize) != 4294967296L) {
                                // If e5.i returns, the method leaves before setting the text or
                                // calling er.h.
                                e5.i("Only Sp is currently supported for font sizes")
                                return
                            }
                            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, and the size passed is
                            // vf3.c(packedSize).
                            views.setTextViewTextSize(viewId, 2, vf3.c(packedSize))
                        }
                        val spans = ArrayList<Any?>()
                        val fontWeight = style.c
                        if (fontWeight != null) {
                            val weight = fontWeight.a
                            // Weights 700 and 500 pick the bold and medium appearances; every
                            // other weight, such as 400 or 600, gets the normal one.
                            val appearance = if (weight.toInt() == 700) R.style.Glance_AppWidget_TextAppearance_Bold
                            else if (weight.toInt() == 500) R.style.Glance_AppWidget_TextAppearance_Medium
                            else R.style.Glance_AppWidget_TextAppearance_Normal
                            spans.add(TextAppearanceSpan(context, appearance))
                        }
                        val spanCount = spans.size
                        var spanIndex = 0
                        // Each span covers the whole string with flag 17, which is
                        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                        while (spanIndex < spanCount) {
                            val span = spans[spanIndex]
                            spanIndex++
                            string.setSpan(span as ParcelableSpan, 0, length, 17)
                        }
                        views.setTextViewText(viewId, string)
                        val color = style.a
                        // rl0 carries a colour converted by ws1.P. qo2 carries a colour resource
                        // id: on API 31 and above it is passed through vn2.g, and below that it is
                        // resolved once with context.getColor. d70 carries two colours: API 31 and
                        // above passes both, while older versions pick one from the current
                        // configuration.
                        if (color is rl0) {
                            views.setTextColor(viewId, ws1.P(color.a))
                        } else if (color is qo2) {
                            if (Build.VERSION.SDK_INT >= 31) {
                                vn2.g(views, viewId, "setTextColor", color.a)
                            } else {
                                views.setTextColor(viewId, ws1.P(ws1.c(context.getColor(color.a))))
                            }
                        } else if (color is d70) {
                            if (Build.VERSION.SDK_INT >= 31) {
                                vn2.f(views, viewId, "setTextColor", ws1.P(color.a), ws1.P(color.b))
                            } else {
                                // uiMode and 0x30 isolates Configuration.UI_MODE_NIGHT_MASK, and
                                // 32 (0x20) is UI_MODE_NIGHT_YES, so color.b is used only in night
                                // mode and color.a otherwise, including when the mode is
                                // undefined.
                                val night = (context.resources.configuration.uiMode and 0x30) == 32
                                views.setTextColor(viewId, ws1.P(if (night) color.b else color.a))
                            }
                        } else {
                            Log.w("GlanceAppWidget", "Unexpected text color: " + color)
                        }
                    }
                    // er.h is reached after the text calls on both the styled and unstyled paths.
                    er.h(si, views, element.d, p)
                    return
                }
                if (element is bg0) {
                    val p = je1.c(views, si, ne1.Frame, element.a)
                    er.h(si, views, element.a, p)
                    return
                }
                if (element is yf0) {
                    val modifier = element.a
                    // A modifier that returns a non-null entry for ux.f goes to kf0.s() instead of
                    // the decorative image path.
                    if (modifier.a(null, ux.f) == null) {
                        val p = je1.c(views, si, ne1.ImageFitDecorative, element.a)
                        val viewId = p.a
                        val provider = element.b
                        if (provider != null) {
                            views.setImageViewResource(viewId, provider.a)
                            er.h(si, views, element.a, p)
                            val widthModifier = element.a.a(null, ux.g) as lq3?
                            val width = widthModifier?.a
                            // setAdjustViewBounds becomes true when the width modifier's a is
                            // va0.a or, if not, the height modifier's a is; a missing modifier
                            // never counts as va0.a. So a fixed width with a va0.a height gives
                            // true, while a fixed width and height give false.
                            val wrapContent = va0.a
                            var adjustViewBounds = false
                            if (width != wrapContent) {
                                val heightModifier = element.a.a(null, ux.h) as wx0?
                                if (heightModifier?.a == wrapContent) {
                                    adjustViewBounds = true
                                }
                            } else {
                                adjustViewBounds = true
                            }
                            views.setBoolean(viewId, "setAdjustViewBounds", adjustViewBounds)
                            return
                        }
                        e5.i("An unsupported ImageProvider type was used.")
                        return
                    }
                    kf0.s()
                    return
                }
                // Past this check only ag0 remains; any other type is reported with its canonical
                // class name.
                if (element !is ag0) {
                    nn.p(element.javaClass.canonicalName, "Unknown element type ")
                    return
                }
                val children = element.b
                // An ag0 may hold at most one child: two or more throw IllegalArgumentException,
                // while an empty one translates nothing.
                if (children.size > 1) {
                    val s = "Size boxes can only have at most one child " + children.size +
                        ". The normalization of the composition tree failed."
                    throw IllegalArgumentException(s.toString())
                }
                val child = bv.k0(children) as uf0?
                if (child != null) {
                    translateChild(views, si, child)
                }
            }
        }

        @JvmStatic
        fun toRemoteViews(context: Context, appWidgetId: Int, root: yn2, layoutConfiguration: zb1, rootViewIndex: Int, componentName: ComponentName, glanceComponents: ou0): RemoteViews? {
            // 9205357640488583168L is the packed "unspecified" size
            val si = si3(context, appWidgetId, context.resources.configuration.layoutDirection == 1, layoutConfiguration, -1, false,
                AtomicInteger(-1), p41(0, 0, null, 7), AtomicBoolean(false), 9205357640488583168L, -1,
                false, null, componentName, glanceComponents)
            val children = root.b
            if (!children.isEmpty()) {
                val size = children.size
                var index = 0
                while (index < size) {
                    val child = children[index]
                    index++
                    if (child !is ag0) {
                        val element = bv.v0(children) as uf0
                        val translation = je1.a(si, element.a(), rootViewIndex)
                        val views = translation.a
                        val childSi = si.b(translation.b, 0)
                        val sizeMode = AtomicBoolean(false)
                        translateChild(views, si3.a(childSi, 0, AtomicInteger(-1), null, sizeMode, 0L, null, 65215), element)
                        return views
                    }
                }
            }
            val last = bv.j0(children)
            // The size mode is read from the last child only.
            val sizeMode = (last as ag0).d
            val list = ArrayList<Any?>(cv.b0(children, 10))
            val size = children.size
            var index = 0
            while (index < size) {
                val child = children[index]
                index++
                val sizeBox = child as ag0
                val boxSize = sizeBox.c
                val translation = je1.a(si, sizeBox.a(), rootViewIndex)
                val views = translation.a
                val childSi = si.b(translation.b, 0)
                val sizeFlag = AtomicBoolean(false)
                // Unlike the single-view path, boxSize is passed to si3.a here, with mask 64703,
                // so each translation receives its own box size.
                translateChild(views, si3.a(childSi, 0, AtomicInteger(-1), null, sizeFlag, boxSize, null, 64703), sizeBox)
                val f = SizeF(sc0.b(boxSize), sc0.a(boxSize))
                list.add(y72(f, views))
            }
            // v13 keeps one entry, chosen by bv.v0 from the list; u13 and t13.a keep them all; any
            // other mode goes to kf0.d() and yields null.
            if (sizeMode is v13) {
                return (bv.v0(list) as y72<*, *>).b as RemoteViews
            }
            if (sizeMode !is u13 && sizeMode != t13.a) {
                kf0.d()
                return null
            }
            // API 31 and above hand the whole size list to v6.d. Older versions only have
            // RemoteViews' single-layout and two-layout constructors, hence the limit of one or
            // two entries.
            if (Build.VERSION.SDK_INT >= 31) {
                return v6.d(ds1.K(list))
            }
            if (list.size != 1 && list.size != 2) {
                e5.i("unsupported views size")
                return null
            }
            val views = ArrayList<RemoteViews>(cv.b0(list, 10))
            val listSize = list.size
            var listIndex = 0
            while (listIndex < listSize) {
                val pair = list[listIndex]
                listIndex++
                views.add((pair as y72<*, *>).b as RemoteViews)
            }
            val viewCount = views.size
            if (viewCount != 1) {
                if (viewCount == 2) {
                    // This is the RemoteViews(landscape, portrait) constructor, so the first size
                    // box becomes the landscape layout and the second the portrait one.
                    return RemoteViews(views[0], views[1])
                }
                e5.i("There must be between 1 and 2 views.")
                return null
            }
            return views[0]
        }

        @JvmStatic
        fun basicText(text: String, modifier: mu1, style: rf3, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, composer: ty, changed: Int, defaults: Int) {
            val ts = composer as ts0
            ts.c0(-1040751001)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (ts.f(text)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (ts.f(modifier)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (ts.f(style)) 256 else 128)
            }
            if ((defaults and 8) != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (ts.h(null)) 2048 else 1024)
            }
            val overflowDefault = defaults and 0x10
            if (overflowDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (ts.d(overflow)) 16384 else 8192)
            }
            val softWrapDefault = defaults and 0x20
            if (softWrapDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (ts.g(softWrap)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (ts.d(maxLines)) 1048576 else 524288)
            }
            val minLinesDefault = defaults and 0x80
            if (minLinesDefault != 0) {
                dirty = dirty or 0xc00000
            } else if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (ts.d(minLines)) 8388608 else 4194304)
            }
            // The 0x6000000 slot is always set; with defaults bit 0x200 the 0x30000000 slot is
            // filled too, giving 0x36000000.
            var dirty2 = dirty or 0x6000000
            if ((defaults and 0x200) != 0) {
                dirty2 = dirty or 0x36000000
            } else if ((0x30000000 and changed) == 0) {
                dirty2 = dirty2 or (if (if ((0x40000000 and changed) == 0) ts.f(null) else ts.h(null)) 536870912 else 268435456)
            }
            var overflowValue = 1
            var softWrapValue = softWrap
            var minLinesValue = minLines
            // 306783378 is 0x12492492, the mask 0x12492493 without bit 0, so the second argument
            // is false only when every masked slot holds its low bit and bit 0 is clear.
            if (ts.R(dirty2 and 1, (dirty2 and 0x12492493) != 306783378)) {
                if (overflowDefault == 0) {
                    overflowValue = overflow
                }
                if (softWrapDefault != 0) {
                    softWrapValue = true
                }
                if (minLinesDefault != 0) {
                    minLinesValue = 1
                }
                b70.v0(minLinesValue, maxLines)
                // When cx2.a yields a non-null value, the method leaves through kf0.s() without
                // emitting text and without reaching the scope update at the end.
                if (ts.j(cx2.a) != null) {
                    kf0.s()
                    return
                }
                ts.a0(357055103)
                ts.p(false)
                val resolver = ts.j(oz.k) as op0
                // A pk task goes to the executor only when one is provided, on API 28 and above,
                // for texts of 8 to 999 characters, and on devices reporting at least 4
                // processors.
                val executor = ts.j(qk.a) as Executor?
                if (executor != null) {
                    val length = text.length
                    if (Build.VERSION.SDK_INT >= 28 && length >= 8 && length < 1000) {
                        // The processor test runs when qk.b is still null and its Boolean is
                        // stored there, so later calls reuse it.
                        var prefetch = qk.b
                        if (prefetch == null) {
                            prefetch = Runtime.getRuntime().availableProcessors() >= 4
                            qk.b = prefetch
                        }
                        if (prefetch) {
                            ts.a0(-1250263182)
                            val density = ts.j(oz.n) as bc1
                            val layoutDirection = ts.j(oz.h) as l90
                            try {
                                executor.execute(pk(style, density, text, layoutDirection, resolver, softWrapValue))
                            } catch (e: RejectedExecutionException) {
                            }
                            ts.p(false)
                        } else {
                            ts.a0(-1248455541)
                            ts.p(false)
                        }
                    } else {
                        ts.a0(-1248455541)
                        ts.p(false)
                    }
                } else {
                    ts.a0(-1248455541)
                    ts.p(false)
                }
                ts.a0(358076243)
                ts.p(false)
                // mf3 receives the resolved overflow, softWrap and minLines, not the raw
                // arguments, while maxLines always passes through as given.
                val textModifier = modifier.c(mf3(text, style, resolver, overflowValue, softWrapValue, maxLines, minLinesValue))
                val measurePolicy = m7.e
                val hashCode = ts.T.hashCode()
                val materialized = g70.P(ts, textModifier)
                val locals = ts.l()
                ts.e0()
                if (ts.S) {
                    ts.k(tc1.W)
                } else {
                    ts.o0()
                }
                eg3.d(ts, uv0.D, measurePolicy)
                eg3.d(ts, uv0.C, locals)
                eg3.c(ts)
                eg3.d(ts, uv0.B, materialized)
                eg3.d(ts, uv0.E, hashCode)
                ts.p(true)
            } else {
                // On the skipped path no node is emitted, and overflowValue takes the argument so
                // the stored ok carries the caller's value.
                ts.U()
                overflowValue = overflow
            }
            // ok is built from the possibly defaulted values together with the original changed
            // and defaults, so it holds the same inputs this call used.
            val scope = ts.t()
            if (scope != null) {
                scope.d = ok(text, modifier, style, overflowValue, softWrapValue, maxLines, minLinesValue, changed, defaults)
            }
        }

        @JvmStatic
        fun canvas(changed: Int, composer: ty, onDraw: vr0, modifier: mu1) {
            val ts = composer as ts0
            ts.c0(-932836462)
            val dirty = (if ((changed and 6) == 0) (if (ts.f(modifier)) 4 else 2) or changed else changed) or (if (ts.h(onDraw)) 32 else 16)
            if (ts.R(dirty and 1, (dirty and 0x13) != 18)) {
                spacer(ts, ms0.p(modifier, onDraw))
            } else {
                ts.U()
            }
            val scope = ts.t()
            if (scope != null) {
                scope.d = dr(0.toByte(), changed, modifier, onDraw)
            }
        }

        @JvmStatic
        fun reflectorMap(viewModels: df, modifier: mu1, showOverlay: Boolean, composer: ty, changed: Int, defaults: Int) {
            val setModifier = uv0.B
            val setCompositeKeyHash = uv0.E
            val setCompositionLocals = uv0.C
            val setMeasurePolicy = uv0.D
            val backgroundShape = er.e
            val overlayAlignment = uv0.d
            val columnArrangement = fs1.b
            val boxAlignment = uv0.g
            val settings = viewModels.a as rz2
            val ts = composer as ts0
            ts.c0(-733655194)
            var dirty: Int
            if ((changed and 6) == 0) {
                // Bit 8 of changed switches the viewModels comparison from ts.f to ts.h; the same
                // bit reappears wherever viewModels is checked below.
                dirty = (if (if ((changed and 8) == 0) ts.f(viewModels) else ts.h(viewModels)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (ts.f(modifier)) 32 else 16)
            }
            val overlayDefault = defaults and 4
            if (overlayDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (ts.g(showOverlay)) 256 else 128)
            }
            var overlay = showOverlay
            if (ts.R(dirty and 1, (dirty and 0x93) != 146)) {
                if (overlayDefault != 0) {
                    overlay = true
                }
                val context = ts.j(q6.b) as Context
                var repository = ts.O()
                val empty = ry.a
                if (repository === empty) {
                    repository = p6.q(context)
                    ts.l0(repository)
                }
                // The flag is the w field of the Profile held in the value jn1.f returns for the
                // repository's c.h.
                val enhancedReflector = (jn1.f((repository as ze).c.h, ts).value as Profile).w
                val emptyModifier = ju1.a
                val nodeFactory = tc1.W
                if (!enhancedReflector) {
                    ts.a0(767761956)
                    val filled = modifier.c(s13.c)
                    val colorScheme = pv.a
                    val background = o42.t0(filled, (ts.j(colorScheme) as nv).p, backgroundShape)
                    val boxPolicy = mm.c(boxAlignment, false)
                    val boxHash = ts.T.hashCode()
                    val boxLocals = ts.l()
                    val boxModifier = g70.P(ts, background)
                    ts.e0()
                    if (ts.S) {
                        ts.k(nodeFactory)
                    } else {
                        ts.o0()
                    }
                    eg3.d(ts, setMeasurePolicy, boxPolicy)
                    eg3.d(ts, setCompositionLocals, boxLocals)
                    qp.v(boxHash, ts, setCompositeKeyHash, ts)
                    eg3.d(ts, setModifier, boxModifier)
                    val horizontalAlignment = uv0.r
                    val padded = y61.S(emptyModifier, 24.0F)
                    val columnPolicy = xv.a(columnArrangement, horizontalAlignment, ts, 48)
                    val columnHash = ts.T.hashCode()
                    val columnLocals = ts.l()
                    val columnModifier = g70.P(ts, padded)
                    ts.e0()
                    if (ts.S) {
                        ts.k(nodeFactory)
                    } else {
                        ts.o0()
                    }
                    eg3.d(ts, setMeasurePolicy, columnPolicy)
                    eg3.d(ts, setCompositionLocals, columnLocals)
                    qp.v(columnHash, ts, setCompositeKeyHash, ts)
                    eg3.d(ts, setModifier, columnModifier)
                    // The notice reuses the cached icon from gpsFixIconInstance at size 48, tinted
                    // with the colour scheme's s colour.
                    u11.a(gpsFixIconInstance(), null, s13.k(emptyModifier, 48.0F), (ts.j(colorScheme) as nv).s, ts, 432, 0)
                    we3.b("Reflector map not available", y61.W(emptyModifier, 0.0F, 12.0F, 0.0F, 0.0F, 13), 0L, 0L, null, fq0.d, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, ts, 1572918, 0, 262076)
                    val hintSize = wf3.b(12)
                    val hintColor = (ts.j(colorScheme) as nv).s
                    we3.b("This profile has Enhanced reflector off. Turn it on in Settings \u2192 Reflector if your reflector serves the live WSS feed at wss://reflector.<domain>/.",
                        y61.W(emptyModifier, 0.0F, 4.0F, 0.0F, 0.0F, 13), hintColor, hintSize, null, null, null, 0L, null, nb3(3), 0L, 0,
                        false, 0, 0, null, ts, 24624, 0, 261096)
                    ts.p(true)
                    ts.p(true)
                    ts.p(false)
                    val scope = ts.t()
                    if (scope != null) {
                        // This branch stores its nq1 with tag 0 and returns early, so the nq1 with
                        // tag 1 at the end is built only on the map path or when the body is
                        // skipped.
                        scope.d = nq1(viewModels, modifier, overlay, changed, defaults, 0.toByte())
                        return
                    }
                    return
                }
                ts.a0(769107356)
                ts.p(false)
                // densityDpi divided by 160 gives the display scale, so 480 dpi gives 3.0; a
                // change in this value rebuilds the map factory.
                val density = (ts.j(q6.a) as Configuration).densityDpi / 160.0F
                var mapViewSlot = ts.O()
                if (mapViewSlot === empty) {
                    mapViewSlot = fs1.K(null)
                    ts.l0(mapViewSlot)
                }
                val mapViewHolder = mapViewSlot as ex1
                var markerSlot = ts.O()
                if (markerSlot === empty) {
                    markerSlot = fs1.K(null)
                    ts.l0(markerSlot)
                }
                val markerHolder = markerSlot as ex1
                var labelsSlot = ts.O()
                if (labelsSlot === empty) {
                    // The labels object starts with empty a and b, and the same instance is passed
                    // to oq1, cj and sq1 below.
                    val labels = hq1()
                    labelsSlot = labels
                    labels.a = ""
                    labels.b = ""
                    ts.l0(labelsSlot)
                }
                val mapLabels = labelsSlot as hq1
                var selectedMarkerSlot = ts.O()
                if (selectedMarkerSlot === empty) {
                    selectedMarkerSlot = fs1.K(null)
                    ts.l0(selectedMarkerSlot)
                }
                val selectedMarker = selectedMarkerSlot as ex1
                var selectedNodeSlot = ts.O()
                if (selectedNodeSlot === empty) {
                    selectedNodeSlot = fs1.K(null)
                    ts.l0(selectedNodeSlot)
                }
                val selectedNode = selectedNodeSlot as ex1
                var markersSlot = ts.O()
                if (markersSlot === empty) {
                    markersSlot = LinkedHashMap<Any?, Any?>()
                    ts.l0(markersSlot)
                }
                val markers = markersSlot as Map<*, *>
                val fillMaxSize = s13.c
                val filled = modifier.c(fillMaxSize)
                val topStart = uv0.c
                val outerPolicy = mm.c(topStart, false)
                val outerHash = ts.T.hashCode()
                val outerLocals = ts.l()
                val outerModifier = g70.P(ts, filled)
                ts.e0()
                if (ts.S) {
                    ts.k(nodeFactory)
                } else {
                    ts.o0()
                }
                eg3.d(ts, setMeasurePolicy, outerPolicy)
                eg3.d(ts, setCompositionLocals, outerLocals)
                qp.v(outerHash, ts, setCompositeKeyHash, ts)
                eg3.d(ts, setModifier, outerModifier)
                val labelsChanged = ts.h(mapLabels)
                val viewModelBits = dirty and 0xe
                // The factory is rebuilt when the labels holder changes, when the viewModels slot
                // is 4 or bit 8 is set and ts.h reports a change, or when the density changes.
                val factoryChanged = labelsChanged or (viewModelBits == 4 || (dirty and 8) != 0 && ts.h(viewModels)) or ts.c(density)
                var factory = ts.O()
                if (factoryChanged || factory === empty) {
                    factory = oq1(mapLabels, viewModels, mapViewHolder, density, markerHolder, selectedMarker, selectedNode)
                    ts.l0(factory)
                }
                ms0.b(factory as vr0, fillMaxSize, null, ts, 48)
                // Three values are read on every pass: the talk group id from viewModels.c, the
                // names from settings.v and the connection state from viewModels.b.
                val talkGroupState = jn1.f((viewModels.c as ha3).d, ts)
                val talkGroupNames = jn1.f(settings.v, ts)
                val connectionState = jn1.f((viewModels.b as xm2).c, ts)
                val talkGroupValue = talkGroupState.value as Long?
                val namesValue = talkGroupNames.value as String?
                val connectionValue = connectionState.value as m00
                val talkGroupChanged = ts.f(talkGroupValue)
                // The subtitle is recomputed when the talk group, the names or the connection
                // ordinal change. It is non-null only when connected and the talk group is
                // positive; 0, negative values and null give none. For example, connected with
                // talk group 91 gives yf3.b(91, names).
                val subtitleChanged = ts.f(namesValue) or talkGroupChanged or ts.d(connectionValue.ordinal)
                var subtitleSlot = ts.O()
                if (subtitleChanged || subtitleSlot === empty) {
                    var subtitle: String?
                    if ((connectionState.value as m00) == m00.Connected) {
                        var current = talkGroupState.value as Long?
                        if (current != null) {
                            if (current <= 0L) {
                                current = null
                            }
                            if (current != null) {
                                subtitle = yf3.b(current, talkGroupNames.value as String)
                            } else {
                                subtitle = null
                            }
                        } else {
                            subtitle = null
                        }
                    } else {
                        subtitle = null
                    }
                    ts.l0(subtitle)
                    subtitleSlot = subtitle
                }
                val subtitle = subtitleSlot as String?
                if (overlay) {
                    ts.a0(2118719968)
                    val aligned = qt3.l(overlayAlignment)
                    val padded = y61.S(nv3.r0(aligned, cb3.a(ts).f), 12.0F)
                    val overlayPolicy = mm.c(topStart, false)
                    val overlayHash = ts.T.hashCode()
                    val overlayLocals = ts.l()
                    val overlayModifier = g70.P(ts, padded)
                    ts.e0()
                    if (ts.S) {
                        ts.k(nodeFactory)
                    } else {
                        ts.o0()
                    }
                    eg3.d(ts, setMeasurePolicy, overlayPolicy)
                    eg3.d(ts, setCompositionLocals, overlayLocals)
                    qp.v(overlayHash, ts, setCompositeKeyHash, ts)
                    eg3.d(ts, setModifier, overlayModifier)
                    p6.k(viewModels, null, ts, 8 or viewModelBits)
                    ts.p(true)
                    ts.p(false)
                } else {
                    ts.a0(2118987126)
                    ts.p(false)
                }
                val bottomEnd = qt3.l(uv0.l)
                // The recenter button is a 48-size clickable circular area at the bottom end. It
                // holds a 36-size bordered circle with an 18-size white icon. Its cj action is
                // rebuilt when viewModels or the labels change.
                val buttonArea = s13.k(y61.S(nv3.r0(bottomEnd, cb3.a(ts).e), 6.0F), 48.0F)
                val circle = vq2.a
                val clipped = g70.k(buttonArea, circle)
                val role = yp2(0)
                val clickChanged = (viewModelBits == 4 || (dirty and 8) != 0 && ts.h(viewModels)) or ts.h(mapLabels)
                var onRecenter = ts.O()
                if (clickChanged || onRecenter === empty) {
                    onRecenter = cj(mapViewHolder, viewModels, mapLabels, 7.toByte())
                    ts.l0(onRecenter)
                }
                val clickable = ds1.i(clipped, false, null, role, onRecenter as kr0, 11)
                val buttonPolicy = mm.c(boxAlignment, false)
                val buttonHash = ts.T.hashCode()
                val buttonLocals = ts.l()
                val buttonModifier = g70.P(ts, clickable)
                ts.e0()
                if (ts.S) {
                    ts.k(nodeFactory)
                } else {
                    ts.o0()
                }
                eg3.d(ts, setMeasurePolicy, buttonPolicy)
                eg3.d(ts, setCompositionLocals, buttonLocals)
                qp.v(buttonHash, ts, setCompositeKeyHash, ts)
                eg3.d(ts, setModifier, buttonModifier)
                val circleBackground = o42.t0(g70.k(s13.k(emptyModifier, 36.0F), circle), ws1.d(2348810240L), backgroundShape)
                val borderColor = ws1.c(1090519039)
                val borderBrush = e43(borderColor)
                val bordered = circleBackground.c(ul(1.0F, borderBrush, circle))
                val circlePolicy = mm.c(boxAlignment, false)
                val circleHash = ts.T.hashCode()
                val circleLocals = ts.l()
                val circleModifier = g70.P(ts, bordered)
                ts.e0()
                if (ts.S) {
                    ts.k(nodeFactory)
                } else {
                    ts.o0()
                }
                eg3.d(ts, setMeasurePolicy, circlePolicy)
                eg3.d(ts, setCompositionLocals, circleLocals)
                qp.v(circleHash, ts, setCompositeKeyHash, ts)
                eg3.d(ts, setModifier, circleModifier)
                val icon = gpsFixIconInstance()
                val white = iv.c
                u11.a(icon, "Recenter on QTH", s13.k(emptyModifier, 18.0F), white, ts, 3504, 0)
                ts.p(true)
                ts.p(true)
                if (overlay) {
                    ts.a0(2121792998)
                    val topCenter = qt3.l(uv0.j)
                    val chip = y61.T(o42.t0(g70.k(y61.S(nv3.r0(topCenter, cb3.a(ts).e), 12.0F), vq2.b(10.0F)),
                        ws1.d(3423605784L), backgroundShape), 14.0F, 8.0F)
                    val chipPolicy = mm.c(uv0.f, false)
                    val chipHash = ts.T.hashCode()
                    val chipLocals = ts.l()
                    val chipModifier = g70.P(ts, chip)
                    ts.e0()
                    if (ts.S) {
                        ts.k(nodeFactory)
                    } else {
                        ts.o0()
                    }
                    eg3.d(ts, setMeasurePolicy, chipPolicy)
                    eg3.d(ts, setCompositionLocals, chipLocals)
                    qp.v(chipHash, ts, setCompositeKeyHash, ts)
                    eg3.d(ts, setModifier, chipModifier)
                    val statusPolicy = xv.a(columnArrangement, uv0.q, ts, 48)
                    val statusHash = ts.T.hashCode()
                    val statusLocals = ts.l()
                    val statusModifier = g70.P(ts, emptyModifier)
                    ts.e0()
                    if (ts.S) {
                        ts.k(nodeFactory)
                    } else {
                        ts.o0()
                    }
                    eg3.d(ts, setMeasurePolicy, statusPolicy)
                    eg3.d(ts, setCompositionLocals, statusLocals)
                    qp.v(statusHash, ts, setCompositeKeyHash, ts)
                    eg3.d(ts, setModifier, statusModifier)
                    val status: String
                    // The status reads "Disconnected" when not connected and "None" when connected
                    // without a talk group. Talk group 0 gives "Monitoring", and any other value
                    // "TG " plus the number, for example "TG 91".
                    if ((connectionState.value as m00) != m00.Connected) {
                        status = "Disconnected"
                    } else if ((talkGroupState.value as Long?) == null) {
                        status = "None"
                    } else {
                        val current = talkGroupState.value as Long?
                        status = if (current == null || current != 0L) "TG " + (talkGroupState.value as Long?) else "Monitoring"
                    }
                    we3.b(status, null, white, wf3.b(22), null, fq0.f, y83.c, 0L, null, null, 0L, 0, false, 0, 0, null, ts, 1597824,
                        0, 261930)
                    // The second chip line appears only while the remembered subtitle is non-null,
                    // which ties it to the connected, positive talk-group case.
                    if (subtitle == null) {
                        ts.a0(-745693071)
                        ts.p(false)
                    } else {
                        ts.a0(-745693070)
                        we3.b(subtitle, null, ws1.d(4281779597L), wf3.b(12), null, fq0.e, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, ts, 1597824, 0, 262058)
                        ts.p(false)
                    }
                    ts.p(true)
                    ts.p(true)
                    ts.p(false)
                } else {
                    ts.a0(2123192214)
                    ts.p(false)
                }
                // A node card appears while selectedNode holds a zm2; its b2 onDismiss is created
                // once with selectedMarker and selectedNode.
                val node = selectedNode.value as zm2?
                if (node == null) {
                    ts.a0(2123236419)
                    ts.p(false)
                } else {
                    ts.a0(2123236420)
                    val aligned = qt3.l(overlayAlignment)
                    val cardModifier = y61.V(nv3.r0(aligned, cb3.a(ts).f), 12.0F, 96.0F, 12.0F, 12.0F)
                    var onDismiss = ts.O()
                    if (onDismiss === empty) {
                        onDismiss = b2(selectedMarker, selectedNode, 29.toByte())
                        ts.l0(onDismiss)
                    }
                    nodeInfoCard(node, cardModifier, onDismiss as kr0, ts, 392)
                    ts.p(false)
                }
                ts.p(true)
                // The sq1 collector is rebuilt when the AI-detection state object, the marker map,
                // viewModels or the labels change; y61.i receives the events, the current flag and
                // the collector.
                val aiDetectionState = jn1.f(settings.r0, ts)
                val events = viewModels.e as bn2
                val aiDetection = aiDetectionState.value as Boolean
                val stateChanged = ts.f(aiDetectionState) or ts.h(markers)
                val collectorChanged = (viewModelBits == 4 || (dirty and 8) != 0 && ts.h(viewModels)) or stateChanged or ts.h(mapLabels)
                var collector = ts.O()
                if (collectorChanged || collector === empty) {
                    collector = sq1(viewModels, null, mapLabels, mapViewHolder, markerHolder, selectedMarker, aiDetectionState, selectedNode, markers)
                    ts.l0(collector)
                }
                y61.i(events, aiDetection, collector as zr0, ts)
                var onDispose = ts.O()
                // The ta disposer for the map view holder is created once and keyed only by the
                // constant bm3.a.
                if (onDispose === empty) {
                    onDispose = ta(mapViewHolder, 2.toByte())
                    ts.l0(onDispose)
                }
                y61.f(bm3.a, onDispose as vr0, ts)
            } else {
                ts.U()
            }
            val scope = ts.t()
            if (scope != null) {
                scope.d = nq1(viewModels, modifier, overlay, changed, defaults, 1.toByte())
            }
        }

        @JvmStatic
        fun nodeInfoCard(node: zm2, modifier: mu1, onClick: kr0, composer: ty, changed: Int) {
            val callsign = node.a
            val ts = composer as ts0
            ts.c0(1246892216)
            val dirty = changed or (if (ts.h(node)) 4 else 2) or (if (ts.f(modifier)) 32 else 16)
            if (ts.R(dirty and 1, (dirty and 0x93) != 146)) {
                val cardModifier = y61.T(ds1.i(o42.t0(g70.k(s13.p(modifier), vq2.b(10.0F)), ws1.d(3423605784L), er.e), false, null, null,
                    onClick, 15), 14.0F, 10.0F)
                val start = uv0.q
                val columnPolicy = xv.a(fs1.b, start, ts, 48)
                val hashCode = ts.T.hashCode()
                val locals = ts.l()
                val materialized = g70.P(ts, cardModifier)
                ts.e0()
                if (ts.S) {
                    ts.k(tc1.W)
                } else {
                    ts.o0()
                }
                eg3.d(ts, uv0.D, columnPolicy)
                eg3.d(ts, uv0.C, locals)
                eg3.d(ts, uv0.E, hashCode)
                eg3.c(ts)
                eg3.d(ts, uv0.B, materialized)
                val online = node.b
                val transmitting = node.c
                we3.b(callsign, null, iv.c, 0L, null, fq0.e, y83.c, 0L, null, null, 0L, 0, false, 0, 0, null, ts, 1573248, 0,
                    261946)
                if (node.f.length > 0) {
                    ts.a0(-49477496)
                    we3.b(node.f, null, ws1.d(4288324786L), wf3.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, ts, 24960, 0, 262122)
                    ts.p(false)
                } else {
                    ts.a0(-49392928)
                    ts.p(false)
                }
                // A '/' anywhere in the callsign marks the node as AI-detected, but a transmitting
                // node still shows as transmitting.
                val hasSlash = j63.r0(callsign, '/')
                val statusColor = if (transmitting) ws1.d(4292421929L) else if (hasSlash) ws1.d(4281179355L) else if (!online) ws1.d(4287401100L) else ws1.d(4281779597L)
                we3.b(if (transmitting) qp.g(node.d, "Transmitting on TG ") else if (hasSlash) "AI detected" else if (!online) "Offline" else "Online", null, statusColor,
                    wf3.b(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ts, 24576, 0, 262122)
                if (!node.e.isEmpty()) {
                    ts.a0(-48586463)
                    we3.b("Monitoring: " + bv.o0(node.e, ", ", null, null, null, 62), null, ws1.d(4288324786L),
                        wf3.b(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ts, 24960, 0, 262122)
                    ts.p(false)
                } else {
                    ts.a0(-48402912)
                    ts.p(false)
                }
                ts.p(true)
            } else {
                ts.U()
            }
            val scope = ts.t()
            if (scope != null) {
                scope.d = d2(node, modifier, onClick, changed, 5.toByte())
            }
        }

        @JvmStatic
        fun scaffold(modifier: mu1, topBar: zr0, bottomBar: px, snackbarHost: zr0, floatingActionButton: zr0, fabPosition: Int, containerColor: Long, contentColor: Long, contentWindowInsets: am3, content: px, composer: ty,
            changed: Int) {
            val ts = composer as ts0
            ts.c0(-1211482744)
            // Every slot except contentWindowInsets is forced through 0x4b6c36; only the insets
            // get a ts.f comparison, giving 67108864 or 33554432.
            val dirty = changed or 0x4b6c36 or (if (ts.f(contentWindowInsets)) 67108864 else 33554432)
            val modifierValue: mu1
            val topBarValue: zr0
            val snackbarHostValue: zr0
            val fabValue: zr0
            var position = fabPosition
            var container = containerColor
            var contentColorValue = contentColor
            if (ts.R(dirty and 1, (0x12492493 and dirty) != 306783378)) {
                ts.W()
                val dirtyDefaults: Int
                if ((changed and 1) != 0 && !ts.A()) {
                    ts.U()
                    modifierValue = modifier
                    topBarValue = topBar
                    snackbarHostValue = snackbarHost
                    fabValue = floatingActionButton
                    // 0xfe07ffff clears bits 19 to 24, the seventh and eighth three-bit slots,
                    // which hold containerColor and contentColor.
                    dirtyDefaults = dirty and 0xfe07ffff.toInt()
                } else {
                    container = (ts.j(pv.a) as nv).n
                    contentColorValue = pv.b(container, ts)
                    modifierValue = ju1.a
                    snackbarHostValue = vx.b
                    fabValue = vx.c
                    dirtyDefaults = dirty and 0xfe07ffff.toInt()
                    topBarValue = vx.a
                    position = 2
                }
                ts.q()
                // When changed carries no bits in the insets slot, that slot is 33554432 or
                // 67108864, so insetsBits becomes 67108864 or 33554432 and never exceeds 67108864.
                // insetsChanged then depends only on whether the slot is 67108864.
                val insetsBits = (0xe000000 and dirtyDefaults) xor 0x6000000
                val insetsChanged = insetsBits > 67108864 && ts.f(contentWindowInsets) || (dirtyDefaults and 0x6000000) == 67108864
                var insetsSlot = ts.O()
                val empty = ry.a
                if (insetsChanged || insetsSlot === empty) {
                    insetsSlot = jx1(contentWindowInsets)
                    ts.l0(insetsSlot)
                }
                val safeInsets = insetsSlot as jx1
                val updaterChanged = ts.f(safeInsets) or (insetsBits > 67108864 && ts.f(contentWindowInsets) || (dirtyDefaults and 0x6000000) == 67108864)
                var updater = ts.O()
                if (updaterChanged || updater === empty) {
                    updater = qc2(safeInsets, contentWindowInsets, 10.toByte())
                    ts.l0(updater)
                }
                // bottomBar and content are never defaulted; they pass straight into the tt2 body
                // wrapped by ds1.G.
                e83.a(nv3.f0(modifierValue, updater as vr0), null, container, contentColorValue, 0.0F, null,
                    ds1.G(848889571, tt2(position, topBarValue, content, snackbarHostValue, fabValue, safeInsets, bottomBar), ts), ts, 12582912, 114)
            } else {
                ts.U()
                modifierValue = modifier
                topBarValue = topBar
                snackbarHostValue = snackbarHost
                fabValue = floatingActionButton
            }
            // pt2 stores the values actually used, including any computed defaults, so the stored
            // entry carries them instead of the raw arguments.
            val scope = ts.t()
            if (scope != null) {
                scope.d = pt2(modifierValue, topBarValue, bottomBar, snackbarHostValue, fabValue, position, container, contentColorValue, contentWindowInsets, content, changed)
            }
        }

        @JvmStatic
        fun scaffoldLayout(fabPosition: Int, topBar: zr0, content: px, snackbarHost: zr0, floatingActionButton: zr0, contentWindowInsets: rq3, bottomBar: px, composer: ty, changed: Int) {
            val ts = composer as ts0
            ts.c0(-280287501)
            val dirty = changed or (if (ts.d(fabPosition)) 4 else 2) or (if (ts.h(topBar)) 32 else 16) or (if (ts.h(content)) 256 else 128) or (if (ts.h(snackbarHost)) 2048 else 1024) or
                (if (ts.h(floatingActionButton)) 16384 else 8192) or (if (ts.f(contentWindowInsets)) 131072 else 65536) or (if (ts.h(bottomBar)) 1048576 else 524288)
            // 0x92493 covers bit 0 plus the low bit of each of the seven slots (bits 1, 4, 7, 10,
            // 13, 16, 19); 599186 is 0x92492, so the test is false only when every slot holds its
            // lower value and bit 0 is clear.
            if (ts.R(dirty and 1, (0x92493 and dirty) != 599186)) {
                var paddingSlot = ts.O()
                val empty = ry.a
                if (paddingSlot === empty) {
                    paddingSlot = ut2()
                    ts.l0(paddingSlot)
                }
                val contentPadding = paddingSlot as ut2
                val topBarChanged = (dirty and 0x70) == 32
                var topBarSlot = ts.O()
                if (topBarChanged || topBarSlot === empty) {
                    val body = d4(topBar, 4.toByte())
                    topBarSlot = px(605195056, true, body)
                    ts.l0(topBarSlot)
                }
                val topBarContent = topBarSlot as zr0
                val snackbarChanged = (dirty and 0x1c00) == 2048
                var snackbarSlot = ts.O()
                if (snackbarChanged || snackbarSlot === empty) {
                    val body = d4(snackbarHost, 3.toByte())
                    snackbarSlot = px(418899191, true, body)
                    ts.l0(snackbarSlot)
                }
                val snackbarContent = snackbarSlot as zr0
                val fabChanged = (0xe000 and dirty) == 16384
                var fabSlot = ts.O()
                if (fabChanged || fabSlot === empty) {
                    val body = d4(floatingActionButton, 2.toByte())
                    fabSlot = px(338600263, true, body)
                    ts.l0(fabSlot)
                }
                val fabContent = fabSlot as zr0
                val contentChanged = (dirty and 0x380) == 256
                var contentSlot = ts.O()
                if (contentChanged || contentSlot === empty) {
                    val body = yo(content, contentPadding, 3.toByte())
                    contentSlot = px(-1776388365, true, body)
                    ts.l0(contentSlot)
                }
                val bodyContent = contentSlot as zr0
                val bottomBarChanged = (dirty and 0x380000) == 1048576
                var bottomBarSlot = ts.O()
                if (bottomBarChanged || bottomBarSlot === empty) {
                    val body = dt1(bottomBar, 1.toByte())
                    bottomBarSlot = px(-1731662488, true, body)
                    ts.l0(bottomBarSlot)
                }
                val bottomBarContent = bottomBarSlot as zr0
                val policyChanged = ((dirty and 0x70000) == 131072) or ts.f(topBarContent) or ts.f(snackbarContent) or ts.f(fabContent) or ((dirty and 0xe) == 4) or
                    ts.f(bottomBarContent) or ts.f(bodyContent)
                var measurePolicy = ts.O()
                if (policyChanged || measurePolicy === empty) {
                    val policy = qt2(contentWindowInsets, topBarContent, snackbarContent, fabContent, fabPosition, bottomBarContent, contentPadding, bodyContent)
                    ts.l0(policy)
                    measurePolicy = policy
                }
                xl.d(null, measurePolicy as zr0, ts, 0)
            } else {
                ts.U()
            }
            val scope = ts.t()
            if (scope != null) {
                scope.d = rt2(fabPosition, topBar, content, snackbarHost, floatingActionButton, contentWindowInsets, bottomBar, changed)
            }
        }

        @JvmStatic
        fun skippableItem(itemProvider: eg1, saveableStateHolder: Any?, index: Int, key: Any?, composer: ty, changed: Int) {
            val ts = composer as ts0
            ts.c0(1439843069)
            val dirty = (if (ts.f(itemProvider)) 4 else 2) or changed or (if (ts.f(saveableStateHolder)) 32 else 16) or (if (ts.d(index)) 256 else 128) or (if (ts.f(key)) 2048 else 1024)
            if (ts.R(dirty and 1, (dirty and 0x493) != 1170)) {
                (saveableStateHolder as qs2).b(key, ds1.G(980966366, pb(index, itemProvider, key), ts), ts, 48)
            } else {
                ts.U()
            }
            val scope = ts.t()
            if (scope != null) {
                scope.d = x9(itemProvider, saveableStateHolder, index, key, changed)
            }
        }

        @JvmStatic
        fun spacer(composer: ty, modifier: mu1) {
            val measurePolicy = m7.h
            val ts = composer as ts0
            val hashCode = ts.T.hashCode()
            val materialized = g70.P(composer, modifier)
            val locals = ts.l()
            ts.e0()
            if (ts.S) {
                ts.k(tc1.W)
            } else {
                ts.o0()
            }
            eg3.d(composer, uv0.D, measurePolicy)
            eg3.d(composer, uv0.C, locals)
            eg3.c(composer)
            eg3.d(composer, uv0.B, materialized)
            eg3.d(composer, uv0.E, hashCode)
            ts.p(true)
        }

        @JvmStatic
        fun awaitClose(producer: ei2, block: kr0, continuation: t20): Any? {
            val frame: ci2
            if (continuation is ci2 && (continuation.c and Int.MIN_VALUE) != 0) {
                continuation.c = continuation.c - Int.MIN_VALUE
                frame = continuation
            } else {
                frame = ci2(continuation)
            }
            val result = frame.b
            var onClose = block
            when (frame.c) {
                0 -> {
                    tv3.K(result)
                    // The context element under uv0.b0 must be this producer; any other value
                    // sends the message to e5.j.
                    if (frame.context.get(uv0.b0) !== producer) {
                        e5.j("awaitClose() can only be invoked from the producer context")
                        return null
                    }
                    val outcome: Any?
                    try {
                        frame.a = onClose
                        frame.c = 1
                        val cancellable = tq(1, y61.O(frame))
                        cancellable.u()
                        producer.h0(o9(cancellable, 4.toByte()))
                        outcome = cancellable.s()
                    } catch (e: Throwable) {
                        onClose.a()
                        throw e
                    }
                    if (outcome === i40.COROUTINE_SUSPENDED) {
                        return outcome
                    }
                }
                1 -> {
                    onClose = frame.a
                    try {
                        tv3.K(result)
                    } catch (e: Throwable) {
                        onClose.a()
                        throw e
                    }
                }
                else -> {
                    e5.j("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            onClose.a()
            return bm3.a
        }

        @JvmStatic
        fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        @JvmStatic
        fun catchImpl(flow: rn0, collector: km0, continuation: t20): Serializable? {
            val frame: an0
            if (continuation is an0 && (continuation.c and Int.MIN_VALUE) != 0) {
                continuation.c = continuation.c - Int.MIN_VALUE
                frame = continuation
            } else {
                frame = an0(continuation)
            }
            val result = frame.b
            val fromDownstream: pm2
            val error: Throwable = when (frame.c) {
                0 -> {
                    tv3.K(result)
                    fromDownstream = pm2()
                    try {
                        val wrapper = zb0(collector, fromDownstream)
                        frame.a = fromDownstream
                        frame.c = 1
                        val outcome = flow.collect(wrapper, frame)
                        if (outcome === i40.COROUTINE_SUSPENDED) {
                            return i40.COROUTINE_SUSPENDED
                        }
                        return null
                    } catch (e: Throwable) {
                        e
                    }
                }
                1 -> {
                    fromDownstream = frame.a
                    try {
                        tv3.K(result)
                        return null
                    } catch (e: Throwable) {
                        e
                    }
                }
                else -> {
                    e5.j("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // != on throwables is equals, which for Throwable is identity unless a subclass
            // overrides it.
            val downstream = fromDownstream.a as Throwable?
            if (downstream == null || downstream != error) {
                val job = frame.context.get(uv0.b0) as g81?
                val cancellation: CancellationException? = if (job != null && job.isCancelled) job.v() else null
                if (cancellation == null || cancellation != error) {
                    if (downstream == null) {
                        return error
                    }
                    // When the upstream error is a cancellation, the downstream throwable is
                    // thrown with the cancellation given to xl.f; otherwise the upstream error is
                    // thrown with the downstream one.
                    if (error is CancellationException) {
                        xl.f(downstream, error)
                        throw downstream
                    }
                    xl.f(error, downstream)
                    throw error
                }
            }
            throw error
        }

        @JvmStatic
        fun validateDnsTtl(ttl: Long) {
            if (ttl < 0 || ttl > Integer.MAX_VALUE) {
                throw e51(bt0.i(ttl, "Invalid DNS TTL: "))
            }
        }

        @JvmStatic
        fun combineInternal(continuation: s20, collector: km0, arrayFactory: kr0, transform: as0, flows: Array<jm0>): Any? {
            val block = gw(null, collector, arrayFactory, transform, flows)
            val scope = lm0(continuation, continuation.context)
            val result = wf3.e(scope, true, scope, block)
            if (result === i40.COROUTINE_SUSPENDED) {
                return result
            }
            return bm3.a
        }

        @JvmStatic
        fun skipUntil(input: String, pos: Int, limit: Int, invert: Boolean): Int {
            var i = pos
            while (i < limit) {
                val c = input[i]
                val dateCharacter = c < ' ' && c != '\t' || c >= '\u007f' || c in '0'..'9' ||
                    c in 'a'..'z' || c in 'A'..'Z' || c == ':'
                if (dateCharacter == !invert) {
                    return i
                }
                i++
            }
            return limit
        }

        @JvmStatic
        fun floorToInt(d: Double): Int {
            val i = d.toInt()
            return if (i.toDouble() <= d) i else i - 1
        }

        @JvmStatic
        fun clickableIf(mu: mu1, z: Boolean, fw: fw1): mu1 = mu.c(if (z) kp0(fw) else ju1.a)

        @JvmStatic
        fun ellipsizedLineLeft(layout: Layout, i: Int, paint: Paint): Float {
            val lineLeft = layout.getLineLeft(i)
            if (layout.getEllipsisCount(i) <= 0 || layout.getParagraphDirection(i) != 1 || lineLeft >= 0.0F) {
                return 0f
            }
            val offset = layout.getLineStart(i)
            // getEllipsisStart is relative to the line start, so the line's start offset is added
            // to get a text offset for getPrimaryHorizontal.
            val ellipsisStart = layout.getEllipsisStart(i) + offset
            val left = layout.getPrimaryHorizontal(ellipsisStart) - lineLeft
            val left2 = left + paint.measureText("\u2026")
            val parAlignment = layout.getParagraphAlignment(i)
            return if (parAlignment != Layout.Alignment.ALIGN_CENTER) {
                abs(lineLeft) + (layout.width - left2)
            } else {
                abs(lineLeft) + ((layout.width.toFloat() - left2) / 2.0F)
            }
        }

        @JvmStatic
        fun ellipsizedLineRight(layout: Layout, i: Int, paint: Paint): Float {
            if (layout.getEllipsisCount(i) <= 0 || layout.getParagraphDirection(i) != -1 || layout.width >= layout.getLineRight(i)) {
                return 0f
            }
            val offset = layout.getLineStart(i)
            val ellipsisStart = layout.getEllipsisStart(i) + offset
            val left = layout.getPrimaryHorizontal(ellipsisStart)
            val width = layout.getLineRight(i) - left
            val left2 = width + paint.measureText("\u2026")
            val parAlignment = layout.getParagraphAlignment(i)
            return if (parAlignment != Layout.Alignment.ALIGN_CENTER) {
                layout.width.toFloat() - layout.getLineRight(i) - (layout.width.toFloat() - left2)
            } else {
                layout.width - layout.getLineRight(i) - ((layout.width.toFloat() - left2) / 2.0F)
            }
        }

        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            try {
                val cls = Class.forName("android.text.EmojiConsistency")
                val method = cls.getMethod("getEmojiConsistencySet", *arrayOfNulls<Class<*>>(0))
                val result = method.invoke(null, *arrayOfNulls<Any>(0)) ?: return Collections.emptySet<Any>()
                val set = result as Set<*>
                for (obj in set) {
                    if (obj !is IntArray) return Collections.emptySet<Any>()
                }
                return set
            } catch (e: Throwable) {
                return Collections.emptySet<Any>()
            }
        }

        @JvmStatic
        fun gpsFixIconInstance(): b21 {
            val current = gpsFixedIcon
            if (current != null) return current
            val builder = a21("Outlined.GpsFixed", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96)
            val defaultFillColor = iv.b
            val fill = e43(defaultFillColor)
            w82().let { pathBuilder ->
                pathBuilder.h(12.0f, 8.0f)
                pathBuilder.c(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                pathBuilder.j(1.79f, 4.0f, 4.0f, 4.0f)
                pathBuilder.j(4.0f, -1.79f, 4.0f, -4.0f)
                pathBuilder.j(-1.79f, -4.0f, -4.0f, -4.0f)
                pathBuilder.a()
                pathBuilder.h(20.94f, 11.0f)
                pathBuilder.c(-0.46f, -4.17f, -3.77f, -7.48f, -7.94f, -7.94f)
                pathBuilder.f(13.0f, 1.0f)
                pathBuilder.e(-2.0f)
                pathBuilder.m(2.06f)
                pathBuilder.b(6.83f, 3.52f, 3.52f, 6.83f, 3.06f, 11.0f)
                pathBuilder.f(1.0f, 11.0f)
                pathBuilder.m(2.0f)
                pathBuilder.e(2.06f)
                pathBuilder.c(0.46f, 4.17f, 3.77f, 7.48f, 7.94f, 7.94f)
                pathBuilder.f(11.0f, 23.0f)
                pathBuilder.e(2.0f)
                pathBuilder.m(-2.06f)
                pathBuilder.c(4.17f, -0.46f, 7.48f, -3.77f, 7.94f, -7.94f)
                pathBuilder.f(23.0f, 13.0f)
                pathBuilder.m(-2.0f)
                pathBuilder.e(-2.06f)
                pathBuilder.a()
                pathBuilder.h(12.0f, 19.0f)
                pathBuilder.c(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                pathBuilder.j(3.13f, -7.0f, 7.0f, -7.0f)
                pathBuilder.j(7.0f, 3.13f, 7.0f, 7.0f)
                pathBuilder.j(-3.13f, 7.0f, -7.0f, 7.0f)
                pathBuilder.a()
                a21.a(builder, pathBuilder.a, fill)
            }
            val b = builder.b()
            gpsFixedIcon = b
            return b
        }

        @JvmStatic
        fun shouldShowIcon(rf: rf3): Boolean {
            val c = rf.c
            val sg = if (c != null && c.b != null) sg0(c.b.b) else null
            return sg == null || sg.a != 1
        }

        @JvmStatic
        fun repeatableSpec(animation: bf0, mask: Int): m31 {
            val repeatMode = if (mask and 2 != 0) co2.Restart else co2.Reverse
            return m31(animation, repeatMode)
        }

        // Negative input maps to af0.d, and zero or positive input to af0.c; durationDifference
        // calls it with the wrapped difference.
        @JvmStatic
        fun toInfiniteDuration(j: Long): Long = if (j < 0) af0.d else af0.c

    }
}
