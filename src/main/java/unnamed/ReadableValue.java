/*
 * Read access to one value, returned untyped through getValue.
 */
package unnamed;

public interface ReadableValue
{
   Object getValue();
}
