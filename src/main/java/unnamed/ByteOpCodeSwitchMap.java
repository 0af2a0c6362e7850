package unnamed;

/**
 * Only the constant with ordinal 4 maps to switch index 1.
 */
public abstract class ByteOpCodeSwitchMap {
	public static final int[] indices;

	static {
		int[] map = new int[ByteOpCode.values().length];

		// entry for the constant with ordinal 4
		try {
			map[4] = 1;
		} catch (NoSuchFieldError e) {
		}

		indices = map;
	}
}
