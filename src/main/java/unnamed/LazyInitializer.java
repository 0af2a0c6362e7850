/*
 * Each invoke builds a new TalkerHistoryManager. Wrapped in a lazy holder such as LazyValue, it
 * runs only once.
 */
package unnamed;

import com.telririx.svxconnect.managers.TalkerHistoryManager;

import kotlin.jvm.functions.Function0;

/** Lazy initializers chosen by kind; 23 builds the shared talker history manager. */
public final class LazyInitializer implements Function0 {
    public final byte kind;

    public LazyInitializer(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new TalkerHistoryManager();
    }
}
