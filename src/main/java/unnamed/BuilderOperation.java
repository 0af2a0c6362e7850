/*
 * A two-argument function whose behaviour is fixed by kind. Kinds 0 to 2 store the second argument
 * into a field of the OperationBuilder passed first, and kinds 3 to 5 act as fold steps over
 * context elements. Any other kind passes the first argument to JobKey.CALLBACK, and that case
 * returns Unit, as kinds 0 to 2 do.
 */
package unnamed;

public final class BuilderOperation implements CoroutineFunction {
	public final byte kind;

	public BuilderOperation(byte kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object first, Object second) {
		byte kind = this.kind;
		Integer integer = null;
		Object candidate = null;
		Unit unit = Unit.INSTANCE;

		switch (kind) {
			case 0:
				((OperationBuilder) first).handler = (BuilderHandler) second;
				return unit;
			case 1:
				((OperationBuilder) first).target = (BuilderTarget) second;
				return unit;
			case 2:
				((OperationBuilder) first).index = (Integer) second;
				return unit;
			// Counting step: a non-ThreadLocalElement leaves the accumulator unchanged. Otherwise
			// a non-Integer accumulator counts as 1, an accumulator of 0 becomes the element
			// itself, and any other count n becomes n + 1. For example, 2 gives 3 and a String
			// gives 2.
			case 3: {
				ContextElement element = (ContextElement) second;
				if (element instanceof ThreadLocalElement) {
					if (first instanceof Integer) {
						integer = (Integer) first;
						candidate = integer;
					}

					int count;
					if (candidate != null) {
						count = integer;
					} else {
						count = 1;
					}

					if (count == 0) {
						first = element;
					} else {
						first = count + 1;
					}
				}

				return first;
			}
			// Keeps the first ThreadLocalElement met: a non-null accumulator wins, else the
			// element if it is one, else null.
			case 4: {
				ThreadLocalElement found = (ThreadLocalElement) first;
				ContextElement element = (ContextElement) second;
				if (found != null) {
					candidate = found;
				} else if (element instanceof ThreadLocalElement) {
					candidate = (ThreadLocalElement) element;
				}

				return candidate;
			}
			// Writes the element's swapped value and the element itself at the same index count in
			// the table's two arrays, then advances count. The arrays must have room at count.
			case 5: {
				SlotTable table = (SlotTable) first;
				ContextElement element = (ContextElement) second;
				if (element instanceof ThreadLocalElement) {
					ThreadLocalElement local = (ThreadLocalElement) element;
					ContextSnapshot layout = table.layout;
					Object value = local.swapValue();
					Object[] values = table.values;
					int count = table.count;
					values[count] = value;
					ThreadLocalElement[] slots = table.slots;
					table.count = count + 1;
					slots[count] = local;
				}

				return table;
			}
			default: {
				ObjectConsumer callback = JobKey.CALLBACK;
				Unit ignored = (Unit) second;
				callback.invoke(first);
				return unit;
			}
		}
	}
}
