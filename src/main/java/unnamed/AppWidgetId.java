/*
 * Value wrapper for an integer widget id; equality, hash code and string form all depend only on
 * that id.
 */
package unnamed;

public final class AppWidgetId implements WidgetIdentifier {
    public final int appWidgetId;

    public AppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppWidgetId)) {
            return false;
        }
        // Separate instances holding the same id compare equal and hash alike, so either one finds
        // the same map entry.
        return this.appWidgetId == ((AppWidgetId) obj).appWidgetId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.appWidgetId);
    }

    @Override
    public final String toString() {
        return "AppWidgetId(appWidgetId=" + this.appWidgetId + ')';
    }
}
