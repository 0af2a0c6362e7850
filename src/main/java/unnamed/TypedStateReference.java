/*
 * Property reference whose value depends on kind. Kind 2 returns the receiver's simple class name,
 * and every other kind reads the receiver as an ObservableState and returns its current value.
 * invoke returns get, and computeReflected returns this reference itself.
 */
package unnamed;

public final class TypedStateReference extends PropertyReferenceBase implements PropertyGetter {
	public final byte kind;
	
	public TypedStateReference(Object obj, Class ownerClass, String name, String signature, int flags, byte kind) {
		super(obj, ownerClass, name, signature, flags);
		this.kind = kind;
	}
	
	@Override
	public final Object invoke() {
		return this.get();
	}
	
	@Override
	public final CallableRef computeReflected() {
		Reflection.factory.getClass();
		return this;
	}
	
	@Override
	public final Object get() {
		byte kind = this.kind;
		Object receiver = this.receiver;
		switch(kind) {
			case 0:
				return ((ObservableState)receiver).getValue();
			case 1:
				return ((ObservableState)receiver).getValue();
			case 2:
				return receiver.getClass().getSimpleName();
			case 3:
				return ((ObservableState)receiver).getValue();
			default:
				return ((ObservableState)receiver).getValue();
		}
	}
}
