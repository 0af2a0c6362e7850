package unnamed;

public final class LabelFormatter {

    public static final int $stable = 0;
    public static final LabelFormatter INSTANCE = new LabelFormatter();

    private LabelFormatter() {}

    /**
     * Builds a label of at most 63 UTF-8 bytes: cleaned "callsign name", trimmed on the right,
     * then a space and "#" plus the device suffix. Bytes taken by the space and the suffix are
     * subtracted from the cap first.
     */
    public final String build(String callsign, String name, String deviceId) {
        PocShareCrypto pocShareCrypto = PocShareCrypto.INSTANCE;
        String deviceSuffix = StringConcat.concat("#", pocShareCrypto.deviceLabelSuffix(deviceId));
        CharSequence sanitized = pocShareCrypto.truncateUtf8(pocShareCrypto.cleanLabel(new StringBuilder(callsign).append(" ").append(name).toString()), 63 - 1 - pocShareCrypto.utf8Length(deviceSuffix));
        int end = sanitized.length() - 1;
        while (end >= 0 && CharClassifier.isWhitespace(sanitized.charAt(end))) {
            end--;
        }
        String trimmed = sanitized.subSequence(0, end + 1).toString();
        // An empty or all-whitespace name leaves only the suffix, so no leading space is written.
        if (trimmed.length() == 0) {
            return deviceSuffix;
        }
        return trimmed + " " + deviceSuffix;
    }
}
