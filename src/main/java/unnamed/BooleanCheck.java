/*
 * Condition whose check() asks its ItemStateOwner whether the ItemState currently held in
 * stateHolder passes at the fixed position, reading stateHolder again on every call.
 */
package unnamed;

public final class BooleanCheck implements Condition {

   public final ItemStateOwner state;
   public final ContextRef stateHolder;
   public final int position;


   public BooleanCheck(ItemStateOwner state, ContextRef stateHolder, int position) {
      this.state = state;
      this.stateHolder = stateHolder;
      this.position = position;
   }

   @Override
   public final boolean check() {
      return this.state.checkItem((ItemState)this.stateHolder.value, this.position);
   }
}
