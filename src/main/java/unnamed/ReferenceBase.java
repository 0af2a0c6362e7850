package unnamed;

import java.io.Serializable;

/**
 * Base for serializable callable references that record a receiver, a declaring class, a name and
 * a type name. computeReflection returns a package handle for top-level declarations and otherwise
 * the class handle of type. getReflected returns the reference itself.
 */
public abstract class ReferenceBase implements CallableHandle, Serializable {
    public final String name;
    public final Object receiver;
    /**
     * Declared transient, so it is left out of serialization.
     */
    public transient CallableHandle reflected;
    public final boolean topLevel;
    public final Class<?> type;
    public final String typeName;

    public ReferenceBase(Object receiver, Class type, String name, String typeName, boolean topLevel) {
        this.receiver = receiver;
        this.type = type;
        this.name = name;
        this.typeName = typeName;
        this.topLevel = topLevel;
    }

    public CallableHandle getReflected() {
        ReflectionSupport.factory.getClass();
        return this;
    }

    public final ClassHandle computeReflection() {
        boolean topLevel = this.topLevel;
        Class cls = this.type;
        if (topLevel) {
            ReflectionSupport.factory.getClass();
            return new PackageHandle(cls);
        }
        return ReflectionSupport.classOf(cls);
    }
}
