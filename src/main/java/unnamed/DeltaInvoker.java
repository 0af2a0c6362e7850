/*
 * Deferred action that passes target the value CommonUtils.toValue gives, in scope, for base minus
 * delta in mode 0 or base plus delta in any other mode. For example, base 10 and delta 3 give 7 in
 * mode 0 and 13 otherwise.
 */
package unnamed;

public final class DeltaInvoker implements BlockingAction {
    public final byte mode;

    public final Function1Like target;

    public final int base;

    public final int delta;

    public final ValueContext scope;

    public DeltaInvoker(Function1Like function1Like, int i, int i2, ValueContext valueContext, byte b) {
        this.mode = b;
        this.target = function1Like;
        this.base = i;
        this.delta = i2;
        this.scope = valueContext;
    }

    @Override
    public final Object run() {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        ValueContext valueContext = this.scope;
        int i = this.delta;
        int i2 = this.base;
        Function1Like function1Like = this.target;
        switch (b) {
            case 0:
                // This is int arithmetic, so it wraps on overflow: Integer.MIN_VALUE minus 1 gives
                // Integer.MAX_VALUE.
                function1Like.invoke(CommonUtils.toValue(i2 - i, valueContext));
                break;
            default:
                function1Like.invoke(CommonUtils.toValue(i2 + i, valueContext));
                break;
        }
        return unit;
    }
}
