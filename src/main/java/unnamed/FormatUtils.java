/*
 * Static helpers for rendering byte sequences as escaped printable text and for validating and
 * naming location priority codes; they share no state.
 */
package unnamed;

public abstract class FormatUtils
implements UtilityBase {
    public static String escapeBytes(ByteSequence bytes) {
        // The capacity is the byte count, which is a lower bound, since each escape takes two to
        // four characters.
        StringBuilder stringBuilder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); ++i) {
            byte by = bytes.byteAt(i);
            // Double quote, single quote and backslash are checked first, and each gets a
            // backslash prefix.
            if (by != 34) {
                if (by != 39) {
                    if (by != 92) {
                        switch (by) {
                            default: {
                                // Printable ASCII from 32 to 126 is copied as is; any other byte
                                // without a named escape, negative bytes included, goes to octal.
                                if (by >= 32 && by <= 126) {
                                    stringBuilder.append((char)by);
                                    break;
                                }
                                // octal escape for non-printable bytes
                                stringBuilder.append('\\');
                                // Three octal digits are taken from bits 7-6, 5-3 and 2-0. The
                                // masks make negative bytes work, so byte -1 yields backslash-377
                                // and byte 1 yields backslash-001.
                                stringBuilder.append((char)((by >>> 6 & 3) + 48));
                                stringBuilder.append((char)((by >>> 3 & 7) + 48));
                                stringBuilder.append((char)((by & 7) + 48));
                                break;
                            }
                            case 13: {
                                stringBuilder.append("\\r");
                                break;
                            }
                            case 12: {
                                stringBuilder.append("\\f");
                                break;
                            }
                            case 11: {
                                stringBuilder.append("\\v");
                                break;
                            }
                            case 10: {
                                stringBuilder.append("\\n");
                                break;
                            }
                            case 9: {
                                stringBuilder.append("\\t");
                                break;
                            }
                            case 8: {
                                stringBuilder.append("\\b");
                                break;
                            }
                            case 7: {
                                stringBuilder.append("\\a");
                                break;
                            }
                        }
                        continue;
                    }
                    stringBuilder.append("\\\\");
                    continue;
                }
                stringBuilder.append("\\'");
                continue;
            }
            stringBuilder.append("\\\"");
        }
        return stringBuilder.toString();
    }

    /**
     * Plain factory with no null checks on either element.
     */
    public static final Pair2 pairOf(Object object, Object object2) {
        return new Pair2(object, object2);
    }

    public static void checkPriority(int n) {
        // Only 100, 102, 104 and 105 pass; these are the codes priorityName maps to HIGH_ACCURACY,
        // BALANCED_POWER_ACCURACY, LOW_POWER and PASSIVE.
        boolean bl = n == 100 || n == 102 || n == 104 || n == 105;
        Object[] objectArray = new Object[]{Integer.valueOf(n)};
        if (bl) return;
        throw new IllegalArgumentException(String.format("priority %d must be a Priority.PRIORITY_* constant", objectArray));
    }

    public static String priorityName(int n) {
        if (n == 100) return "HIGH_ACCURACY";
        if (n == 102) return "BALANCED_POWER_ACCURACY";
        if (n == 104) return "LOW_POWER";
        if (n == 105) {
            return "PASSIVE";
        }
        // Any other code goes to Failures.fail; the null return is reached only if that call
        // returns.
        Failures.fail();
        return null;
    }
}
