/*
 * Ties a view to an autofill tree and obtains the view's AutofillId at construction.
 */
package unnamed;

import android.view.autofill.AutofillId;

public final class AutofillTarget implements pi {
   public final b6 view;
   public final vi autofillTree;
   public final AutofillId autofillId;

   public AutofillTarget(b6 view, vi autofillTree) {
      this.view = view;
      this.autofillTree = autofillTree;
      // 1 is View.IMPORTANT_FOR_AUTOFILL_YES, and it is set before the id is looked up.
      view.setImportantForAutofill(1);
      ti compatId = he3.c(view);
      AutofillId id;
      if (compatId != null) {
         id = (AutofillId)compatId.a;
      } else {
         id = null;
      }

      // When no id can be obtained, construction throws c62.g's exception, so autofillId is never
      // null.
      if (id != null) {
         this.autofillId = id;
      } else {
         throw c62.g("Required value was null.");
      }
   }
}
