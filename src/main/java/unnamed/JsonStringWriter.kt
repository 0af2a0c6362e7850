/*
 * Plays one of two roles, depending on what target holds. Over a JSON char buffer it appends
 * numbers, characters and quoted, escaped strings. Over a scroll controller it acts as a scroll
 * connection that hands on deltas and fling velocities. The enabled flag gates only the two scroll
 * methods; the buffer writers ignore it. Each writer reserves room with ensureCapacity before
 * writing, then moves size forward, and it re-reads the array after reserving.
 */
package unnamed

open class JsonStringWriter : ScrollConnection {
    var target: Any? = null
    var enabled: Boolean = false

    constructor(target: JsonCharBuffer) {
        this.target = target
        enabled = true
    }

    constructor(target: ScrollHost, flag: Int) {
        this.target = target
        enabled = flag != 0
    }

    /**
     * Leaves target null and enabled false, so both scroll methods return zero.
     */
    constructor()

    fun disable() { enabled = false }

    /**
     * Only long2 is used. It is cut to one axis, reversed if needed, passed to dispatchRawDelta,
     * reversed back and widened to an offset. While a scroll is already in progress, or when
     * disabled, it returns zero.
     */
    override fun readLong(int: Int, long: Long, long2: Long): Long {
        if (enabled) {
            val controller = target as ScrollController
            if (!controller.state.isScrollInProgress()) {
                return controller.toOffset(
                    controller.reverseIfNeeded(
                        controller.state.dispatchRawDelta(
                            controller.reverseIfNeeded(controller.singleAxisOffset(long2))
                        )
                    )
                )
            }
        }
        return 0L
    }

    fun writeByte(b: Byte) {
        (target as JsonCharBuffer).write(b.toLong().toString())
    }

    /**
     * Appends one raw character with no quoting or escaping.
     */
    fun writeChar(c: Char) {
        val buffer = target as JsonCharBuffer
        buffer.ensureCapacity(buffer.size, 1)
        (buffer.array as CharArray)[buffer.size++] = c
    }

    fun writeInt(i: Int) {
        (target as JsonCharBuffer).write(i.toLong().toString())
    }

    fun writeLong(l: Long) {
        (target as JsonCharBuffer).write(l.toString())
    }

    fun writeShort(s: Short) {
        (target as JsonCharBuffer).write(s.toLong().toString())
    }

    /**
     * Fast path: it writes the opening quote and copies the whole string, then scans for a
     * character with a nonzero escape marker. If none is found, it puts the closing quote after
     * the copy. For "ab", that writes four characters and size grows by four.
     */
    fun writeString(s: String) {
        val buffer = target as JsonCharBuffer
        buffer.ensureCapacity(buffer.size, s.length + 2)
        val chars = buffer.array as CharArray
        val start = buffer.size
        val contentStart = start + 1
        chars[start] = '"'
        val length = s.length
        s.toCharArray(chars, contentStart, 0, length)
        val end = length + contentStart
        for (index in contentStart until end) {
            val ch = chars[index]
            val markers = JsonEscapes.escapeMarkers
            // Characters at or above the marker table's size are never escaped.
            if (ch.code < markers.size && markers[ch.code].toInt() != 0) {
                // Rewrite the rest of the string from the first character that needs escaping.
                var position = index
                // The loop starts at the offending character's index within s, so the characters
                // before it stay as they were copied.
                for (charIndex in index - contentStart until s.length) {
                    buffer.ensureCapacity(position, 2)
                    val charAt = s[charIndex]
                    val escapeMarkers = JsonEscapes.escapeMarkers
                    if (charAt.code < escapeMarkers.size) {
                        val marker = escapeMarkers[charAt.code]
                        if (marker.toInt() != 0) {
                            // Marker 1 takes its text from the escape-string table. Any other
                            // nonzero marker is written as a backslash followed by that marker's
                            // character.
                            if (marker.toInt() == 1) {
                                val escaped = JsonEscapes.escapeStrings[charAt.code]!!
                                buffer.ensureCapacity(position, escaped.length)
                                val out = buffer.array as CharArray
                                escaped.toCharArray(out, position, 0, escaped.length)
                                position += escaped.length
                                buffer.size = position
                                continue
                            }
                            val out = buffer.array as CharArray
                            out[position] = '\\'
                            out[position + 1] = marker.toInt().toChar()
                            position += 2
                            buffer.size = position
                            continue
                        }
                    }
                    (buffer.array as CharArray)[position] = charAt
                    position++
                }
                // The escaped output may be longer than the s.length + 2 reserved at first, so
                // room for the closing quote is checked again.
                buffer.ensureCapacity(position, 1)
                (buffer.array as CharArray)[position] = '"'
                buffer.size = position + 1
                return
            }
        }
        chars[end] = '"'
        buffer.size = end + 1
    }

    /**
     * The fling runs only when enabled and flinging is allowed. The result is long2 minus the
     * fling result, or long2 itself when flinging is disabled. When disabled, the result is zero.
     */
    override suspend fun awaitLongValue(long: Long, long2: Long): VelocityValue {
        var result = 0L
        if (enabled) {
            val controller = target as ScrollController
            if (!controller.flingDisabled) {
                result = controller.fling(long2).packed
            }
            result = VelocityValue.minus(long2, result)
        }
        return VelocityValue(result)
    }

    open fun flush() { }

    open fun onEnd() { }
}
