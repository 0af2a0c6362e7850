/*
 * Wraps the role number the app passes to selectable(), read through the public value field.
 */
package unnamed;

/** Role(value) (a value class: Button 0, Checkbox 1, Switch 2, RadioButton 3 ...) as the app builds it for selectable(). */
public final class RoleHolder {
    public final int value;

    public RoleHolder(int value) {
        this.value = value;
    }
}
