/*
 * Final subclass that only hands its ScopeSource to ScopeWrapperBase.
 */
package unnamed;

public final class ScopeWrapper extends ScopeWrapperBase
{
   public ScopeWrapper(ScopeSource source)
   {
      super(source);
   }
}
