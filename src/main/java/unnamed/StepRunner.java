/*
 * Measures text in a given style by laying out lineCount generated lines joined by newlines and
 * packing the rounded-up size into one long.
 */
package unnamed;

public abstract class StepRunner {
  public static final String LABEL = TextOps.repeat(10, "H");

  public static long measure(TextStyleSpec texParser, Density density, FontResolver param) {
    ParagraphLayout session = createSession(texParser, density, param, 1, false);
    long widthBits = (long) Rounding.ceilToInt(session.setup.maxWidth()) << 32;

    long mask = 0xFFFFFFFFL;
    // Width goes in the high 32 bits and height in the low 32. The mask stops a negative height
    // from sign-extending over the width.
    return widthBits | Rounding.ceilToInt(session.height) & mask;
  }

  public static final ParagraphLayout createSession(TextStyleSpec texParser, Density density, FontResolver param, int lineCount, boolean flag) {
    String text = IterableText.joinToString(Ranges.until(0, lineCount), "\n", null, null, new ConverterFunction((byte) 3), 30);

    ParagraphSetup context = new ParagraphSetup(text, texParser, EmptyList.INSTANCE, EmptyList.INSTANCE, param, density, flag);

    long constraints = ConstraintsUtil.create(0, 0, 0, 0, 15);
    return new ParagraphLayout(context, lineCount, 1, constraints);
  }
}
