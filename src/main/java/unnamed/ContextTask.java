/*
 * Defers one context-based lookup until run is called: the constructor keeps a context, a name and
 * a tag byte. Tag 0 sends them to ContextHelpers.resolve, and any other tag sends them to
 * Stream.open.
 */
package unnamed;

import android.content.Context;

public final class ContextTask implements BlockingAction {
    public final Context context;

    public final String key;

    public final byte kind;

    public ContextTask(Context scope, String name, byte tag) {
        this.kind = tag;
        this.context = scope;
        this.key = name;
    }

    @Override
    public final Object run() {
        byte tag = this.kind;
        String name = this.key;
        Context scope = this.context;
        switch (tag) {
            case 0:
                return ContextHelpers.resolve(scope, name);
            default:
                return Stream.open(scope, name);
        }
    }
}
