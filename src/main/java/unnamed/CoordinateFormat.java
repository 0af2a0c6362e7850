/*
 * Turns a latitude and longitude into a six-character Maidenhead locator by splitting the shifted
 * position into field, square and subsquare steps.
 */
package unnamed;

/** Position formats of the NodeInfo message: encode gives the Maidenhead locator (QTH locator). */
public final class CoordinateFormat {
    /** Six-character Maidenhead locator: field (A-R), square (0-9), subsquare (a-x); e.g. 41.7148, -72.7273 gives "FN31pr". */
    public static String encode(double lat, double lon) {
        // Shifting by 180 and capping just below 360 keeps fieldX within 0..17 even at longitude
        // 180. For -72.7273, x is 107.2727, so fieldX is 5 ('F'), restX is 7.2727, squareX is 3
        // and subX is 15 ('p'). A NaN input passes the clamps and casts to 0, giving AA00aa.
        double x = Math.min(Math.max(lon + 180.0, 0.0), 359.999999);
        double y = Math.min(Math.max(lat + 90.0, 0.0), 179.999999);
        int fieldX = (int) (x / 20.0);
        int fieldY = (int) (y / 10.0);
        double restX = x - fieldX * 20.0;
        double restY = y - fieldY * 10.0;
        int squareX = (int) (restX / 2.0);
        int squareY = (int) restY;
        int subX = (int) ((restX - squareX * 2.0) * 12.0);
        // A one-degree latitude square splits into 24 steps, and a two-degree longitude square
        // splits into 24 steps (12 per degree). For latitude 41.7148, restY is 1.7148, squareY is
        // 1 and subY is 17 ('r').
        int subY = (int) ((restY - squareY) * 24.0);
        return new StringBuilder(6)
                .append((char) ('A' + fieldX)).append((char) ('A' + fieldY))
                .append((char) ('0' + squareX)).append((char) ('0' + squareY))
                .append((char) ('a' + subX)).append((char) ('a' + subY))
                .toString();
    }
}
