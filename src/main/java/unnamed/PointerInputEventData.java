/*
 * Immutable record of the data for one pointer event. Several long fields are compared and printed
 * through OffsetUtil, id goes through PointerIdUtil, and type goes through PointerTypeUtil.
 * equals, hashCode and toString each use all thirteen fields, so two records are equal only when
 * every field matches, including the contents of the historical list.
 */
package unnamed;

import java.util.ArrayList;

public final class PointerInputEventData {
    public final long id;
    public final long uptime;
    public final long positionOnScreen;
    public final long position;
    public final boolean down;
    /**
     * Floats are compared with Float.compare, so NaN equals NaN, but 0.0 and -0.0 are not equal.
     */
    public final float pressure;
    public final int type;
    public final boolean activeHover;
    /**
     * Compared with ArrayList.equals, so the result depends on element order and on each element's
     * equals.
     */
    public final ArrayList historical;
    public final long scrollDelta;
    public final float scaleGestureFactor;
    public final long panGestureOffset;
    public final long originalEventPosition;

    /**
     * historical is stored by reference, so later changes to that list show up in equals, hashCode
     * and toString.
     */
    public PointerInputEventData(long id, long uptime, long positionOnScreen, long position, boolean down, float pressure, int type, boolean activeHover, ArrayList historical, long scrollDelta, float scaleGestureFactor, long panGestureOffset, long originalEventPosition) {
        this.id = id;
        this.uptime = uptime;
        this.positionOnScreen = positionOnScreen;
        this.position = position;
        this.down = down;
        this.pressure = pressure;
        this.type = type;
        this.activeHover = activeHover;
        this.historical = historical;
        this.scrollDelta = scrollDelta;
        this.scaleGestureFactor = scaleGestureFactor;
        this.panGestureOffset = panGestureOffset;
        this.originalEventPosition = originalEventPosition;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PointerInputEventData)) {
            return false;
        }
        PointerInputEventData pointerInputEventData = (PointerInputEventData) obj;
        // Checks id, the offsets and the other fields in declaration order and stops at the first
        // mismatch.
        return PointerIdUtil.idEquals(this.id, pointerInputEventData.id) && this.uptime == pointerInputEventData.uptime && OffsetUtil.offsetEquals(this.positionOnScreen, pointerInputEventData.positionOnScreen) && OffsetUtil.offsetEquals(this.position, pointerInputEventData.position) && this.down == pointerInputEventData.down && Float.compare(this.pressure, pointerInputEventData.pressure) == 0 && this.type == pointerInputEventData.type && this.activeHover == pointerInputEventData.activeHover && this.historical.equals(pointerInputEventData.historical) && OffsetUtil.offsetEquals(this.scrollDelta, pointerInputEventData.scrollDelta) && Float.compare(this.scaleGestureFactor, pointerInputEventData.scaleGestureFactor) == 0 && OffsetUtil.offsetEquals(this.panGestureOffset, pointerInputEventData.panGestureOffset) && OffsetUtil.offsetEquals(this.originalEventPosition, pointerInputEventData.originalEventPosition);
    }

    @Override
    public final int hashCode() {
        // Starts from id's hash times 31, then passes the running value through the StringJoiner,
        // StringHashBuilder and HashHelper mix helpers with factor 31 for each field in
        // declaration order. originalEventPosition's hash is added last without mixing.
        return Long.hashCode(this.originalEventPosition) + StringJoiner.mixLong(StringHashBuilder.mixFloat(this.scaleGestureFactor, StringJoiner.mixLong((this.historical.hashCode() + HashHelper.mixBoolean(HashHelper.mixInt(this.type, StringHashBuilder.mixFloat(this.pressure, HashHelper.mixBoolean(StringJoiner.mixLong(StringJoiner.mixLong(StringJoiner.mixLong(Long.hashCode(this.id) * 31, 31, this.uptime), 31, this.positionOnScreen), 31, this.position), 31, this.down), 31), 31), 31, this.activeHover)) * 31, 31, this.scrollDelta), 31), 31, this.panGestureOffset);
    }

    @Override
    public final String toString() {
        // id, the offsets and type are written through their util formatters, not as raw numbers.
        StringBuilder sb = new StringBuilder("PointerInputEventData(id=");
        sb.append((Object) PointerIdUtil.idToString(this.id));
        sb.append(", uptime=");
        sb.append(this.uptime);
        StringHashBuilder.appendAll(sb, ", positionOnScreen=", OffsetUtil.offsetToString(this.positionOnScreen), ", position=", OffsetUtil.offsetToString(this.position));
        sb.append(", down=");
        sb.append(this.down);
        sb.append(", pressure=");
        sb.append(this.pressure);
        sb.append(", type=");
        sb.append((Object) PointerTypeUtil.typeToString(this.type));
        sb.append(", activeHover=");
        sb.append(this.activeHover);
        sb.append(", historical=");
        sb.append(this.historical);
        sb.append(", scrollDelta=");
        sb.append((Object) OffsetUtil.offsetToString(this.scrollDelta));
        sb.append(", scaleGestureFactor=");
        sb.append(this.scaleGestureFactor);
        sb.append(", panGestureOffset=");
        sb.append((Object) OffsetUtil.offsetToString(this.panGestureOffset));
        sb.append(", originalEventPosition=");
        sb.append((Object) OffsetUtil.offsetToString(this.originalEventPosition));
        sb.append(')');
        return sb.toString();
    }
}
