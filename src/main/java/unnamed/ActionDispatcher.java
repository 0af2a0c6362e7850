/*
 * Acts as one callback whose behaviour is fixed by the kind byte given at construction, and every
 * branch works on fields of the shared owner. Kind 0 stores layout coordinates on the owner's
 * current d() result. Kind 1 takes a new value: when its text differs from the current text, it
 * resets owner.k and clears one flag, then resets two ranges, forwards the value to owner.u and
 * invalidates the scope. Kinds 2 and 3 pass an action's a field to owner.r.Z, and any other kind
 * stores a Boolean in owner.q.
 */
package unnamed;

public final class ActionDispatcher implements vr0 {
   public final byte kind;
   public final bi1 owner;

   public ActionDispatcher(bi1 owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object o) {
      byte kind = this.kind;
      bm3 unit = bm3.a;
      bi1 owner = this.owner;
      // Only kind 3 returns something computed, the result of owner.r.Z; every other branch
      // returns bm3.a after its side effect.
      switch (kind) {
         case 0: {
            ac1 coordinates = (ac1)o;
            bf3 layoutResult = owner.d();
            // When owner.d() yields null, the coordinates are simply dropped.
            if (layoutResult != null) {
               layoutResult.c = coordinates;
            }
            return unit;
         }
         case 1: {
            q82 shownState = owner.t;
            ge3 value = (ge3)o;
            String text = value.a.b;
            ad current = owner.j;
            // The reset runs only when the text changes; z61.h compares it with current.b, or with
            // null when no current value exists.
            if (!z61.h(text, current != null ? current.b : null)) {
               bx0 none = bx0.None;
               owner.k.setValue(none);
               // Only one flag is cleared: t if it is currently true, otherwise s.
               if ((Boolean)shownState.getValue()) {
                  shownState.setValue(Boolean.FALSE);
               } else {
                  owner.s.setValue(Boolean.FALSE);
               }
            }

            long emptyRange = if3.b;
            owner.f(emptyRange);
            owner.e(emptyRange);
            owner.u.invoke(value);
            vl2 scope = owner.b;
            gz invalidation = scope.a;
            // When scope.a is null, invalidation is skipped.
            if (invalidation != null) {
               invalidation.s(scope, null);
            }
            return unit;
         }
         case 2: {
            f21 action = (f21)o;
            owner.r.Z(action.a);
            return unit;
         }
         case 3: {
            f21 action = (f21)o;
            return owner.r.Z(action.a);
         }
         // Any kind outside 0 to 3 lands here, and the argument must be a Boolean or the cast
         // throws.
         default: {
            Boolean flag = (Boolean)o;
            owner.q.setValue(flag);
            return unit;
         }
      }
   }
}
