/*
 * Looks up Throwable's public addSuppressed(Throwable) and getSuppressed methods once, when the
 * class loads, and keeps them for reflective calls. A field stays null when no matching method is
 * found.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableReflection {

    public static final Method addSuppressedMethod;
    public static final Method getSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        int index = 0;
        Object result = null;
        while (index < length) {
            Object item = methods[index];
            // Both the name and a single Throwable parameter must match; an overload with any
            // other parameter list leaves p0 null or different and is passed over.
            boolean nameMatch = ConstantTime.areEqual(((Method) item).getName(), "addSuppressed");
            if (nameMatch) {
                Class[] params = ((Method) item).getParameterTypes();
                Class p0 = null;
                if (params.length == 1) {
                    p0 = params[0];
                }
                boolean typeMatch = ConstantTime.areEqual(p0, Throwable.class);
                if (typeMatch) {
                    result = item;
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = (Method) result;

        // Find getSuppressed
        int len2 = methods.length;
        int i2 = 0;
        Method found = null;
        while (i2 < len2) {
            Object get = methods[i2];
            // getSuppressed is matched by name alone, taking the first method with that name.
            if (ConstantTime.areEqual(((Method) get).getName(), "getSuppressed")) {
                found = (Method) get;
                break;
            }
            i2++;
        }
        getSuppressedMethod = found;
    }
}
