/*
 * Coroutine body that writes one stored value under a stored key into a ValueSink, converting the
 * value according to kind. create builds a fresh instance with the same key, value and kind bound
 * to a new continuation, and stores the sink in target. invoke runs that copy at once with a unit
 * resume value and returns unit. invokeSuspend makes the single write after checking the resume
 * value, and has no suspension point, so each run finishes in one step.
 */
package unnamed;

public final class TypedValueEmitter extends SuspendLambdaBase implements SuspendFunction2 {
    /**
     * The ValueSink stored by create; invokeSuspend casts it, so it must be set before the body
     * runs.
     */
    public Object target;
    /**
     * Picks the conversion in invokeSuspend: 0 Boolean, 1 double through setDouble, 2 int, 3 long,
     * 4 String, 5 to 10 float widened to Double, and any other value long.
     */
    public final byte kind;
    public final Object param;
    public final ValueKey param2;

    /**
     * The argument order differs from the fields: p0 is the key and p1 the value.
     */
    public TypedValueEmitter(ValueKey p0, Object p1, Continuation2 p2, byte p3) {
        super(2, p2);
        this.kind = p3;
        this.param2 = p0;
        this.param = p1;
    }

    @Override
    public final Continuation2 create(Object p0, Continuation2 p1) {
        // Each branch rebuilds its own kind, so the copy keeps this instance's conversion; any
        // kind outside 0 to 10 becomes 11, which invokeSuspend also handles in its default branch.
        TypedValueEmitter emitter;
        switch (this.kind) {
            case 0:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 0);
                break;
            case 1:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 1);
                break;
            case 2:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 2);
                break;
            case 3:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 3);
                break;
            case 4:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 4);
                break;
            case 5:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 5);
                break;
            case 6:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 6);
                break;
            case 7:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 7);
                break;
            case 8:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 8);
                break;
            case 9:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 9);
                break;
            case 10:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 10);
                break;
            default:
                emitter = new TypedValueEmitter(this.param2, this.param, p1, (byte) 11);
                break;
        }
        // The sink is stored on the copy rather than on this instance, so one instance can be
        // reused for several sinks.
        emitter.target = p0;
        return emitter;
    }

    @Override
    public final Object invoke(Object p0, Object obj) {
        byte b = this.kind;
        // Unit is both the resume value passed to invokeSuspend and the value returned.
        Object obj2 = UnitValue.INSTANCE;
        ValueSink valueSink = (ValueSink) p0;
        Continuation2 p1 = (Continuation2) obj;
        // Every branch does the same thing; the cast is needed because create returns
        // Continuation2.
        switch (b) {
            case 0:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 1:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 2:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 3:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 4:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 5:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 6:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 7:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 8:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 9:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            case 10:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
            default:
                ((TypedValueEmitter) create(valueSink, p1)).invokeSuspend(obj2);
                break;
        }
        return obj2;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        byte b = this.kind;
        Object obj = UnitValue.INSTANCE;
        Object param = this.param;
        ValueKey param2 = this.param2;
        ValueSink valueSink = (ValueSink) this.target;
        switch (b) {
            case 0:
                // ResultChecks.throwIfFailure runs first on the resume value, so nothing is
                // written if it throws.
                ResultChecks.throwIfFailure(p0);
                Boolean bool = (Boolean) param;
                bool.booleanValue();
                valueSink.set(param2, bool);
                return obj;
            case 1:
                ResultChecks.throwIfFailure(p0);
                // Any Number is accepted, so an Integer 3 is written as 3.0 through setDouble
                // rather than set.
                double doubleValue = ((Number) param).doubleValue();
                Double d = new Double(doubleValue);
                valueSink.setDouble(param2, d);
                return obj;
            case 2:
                ResultChecks.throwIfFailure(p0);
                // intValue narrows the number: a Double 2.9 is written as Integer 2, and a Long
                // beyond the int range wraps.
                int intValue = ((Number) param).intValue();
                valueSink.set(param2, new Integer(intValue));
                return obj;
            case 3:
                ResultChecks.throwIfFailure(p0);
                long longValue = ((Number) param).longValue();
                valueSink.set(param2, new Long(longValue));
                return obj;
            case 4:
                ResultChecks.throwIfFailure(p0);
                String str = (String) param;
                valueSink.set(param2, str);
                return obj;
            case 5:
                ResultChecks.throwIfFailure(p0);
                // The value passes through float before widening, so precision is lost: a Double
                // 0.1 becomes about 0.10000000149011612.
                double floatValue = ((Number) param).floatValue();
                valueSink.set(param2, new Double(floatValue));
                return obj;
            case 6:
                ResultChecks.throwIfFailure(p0);
                double floatValue2 = ((Number) param).floatValue();
                valueSink.set(param2, new Double(floatValue2));
                return obj;
            case 7:
                ResultChecks.throwIfFailure(p0);
                double floatValue3 = ((Number) param).floatValue();
                valueSink.set(param2, new Double(floatValue3));
                return obj;
            case 8:
                ResultChecks.throwIfFailure(p0);
                double floatValue4 = ((Number) param).floatValue();
                valueSink.set(param2, new Double(floatValue4));
                return obj;
            case 9:
                ResultChecks.throwIfFailure(p0);
                double floatValue5 = ((Number) param).floatValue();
                valueSink.set(param2, new Double(floatValue5));
                return obj;
            case 10:
                ResultChecks.throwIfFailure(p0);
                double floatValue6 = ((Number) param).floatValue();
                valueSink.set(param2, new Double(floatValue6));
                return obj;
            default:
                ResultChecks.throwIfFailure(p0);
                // The default branch covers kind 11 and any other kind outside 0 to 10, writing a
                // long.
                long longValue2 = ((Number) param).longValue();
                valueSink.set(param2, new Long(longValue2));
                return obj;
        }
    }
}
