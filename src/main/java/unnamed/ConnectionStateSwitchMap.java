/*
 * Maps each ConnectionState ordinal to a switch label: Connected to 1, Disconnected to 2, and any
 * other constant to 0.
 */
package unnamed;

public abstract class ConnectionStateSwitchMap {
	public static final int[] indices;

	static {
		int[] map = new int[ConnectionState.values().length];

		try {
			map[ConnectionState.Connected.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			map[ConnectionState.Disconnected.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		indices = map;
	}
}
