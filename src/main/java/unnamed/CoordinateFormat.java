package unnamed;

/** Position formats: the Maidenhead locator of a latitude/longitude. */
public final class CoordinateFormat {
    private CoordinateFormat() {
    }

    /** Six-character Maidenhead locator, e.g. JO99ah for 59.33 N, 18.07 E. */
    public static String encode(double latitude, double longitude) {
        double lon = Math.min(Math.max(longitude + 180.0, 0.0), 359.999999);
        double lat = Math.min(Math.max(latitude + 90.0, 0.0), 179.999999);
        int fieldLon = (int) (lon / 20.0);
        int fieldLat = (int) (lat / 10.0);
        int squareLon = (int) ((lon % 20.0) / 2.0);
        int squareLat = (int) (lat % 10.0);
        int subLon = (int) ((lon % 2.0) * 12.0);
        int subLat = (int) ((lat % 1.0) * 24.0);
        return new StringBuilder()
                .append((char) ('A' + fieldLon)).append((char) ('A' + fieldLat))
                .append((char) ('0' + squareLon)).append((char) ('0' + squareLat))
                .append((char) ('a' + subLon)).append((char) ('a' + subLat))
                .toString();
    }
}
