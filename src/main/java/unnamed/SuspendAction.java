/*
 * Four small suspend actions on a ViewModelState, chosen by variant. invoke builds a fresh copy
 * through create for the given completion, runs its invokeSuspend at once with R.INSTANCE, and
 * returns R.INSTANCE. invokeSuspend checks the result, then clears pending for variant 0, calls
 * refresh for 1, passes the current pending flag to applyPending for 2, or calls reset for any
 * other variant. create keeps the variant and the model, so each run works on a new instance.
 */
package unnamed;

public final class SuspendAction extends SuspendLambdaBase implements Function1Like
{
   public final byte variant;
   public final ViewModelState model;

   @Override
   public final Object invoke(Object completion)
   {
      byte variant = this.variant;
      R unit = R.INSTANCE;
      Continuation2 continuation = (Continuation2)completion;
      switch (variant)
      {
         case 0:
         {
            ((SuspendAction)this.create(continuation)).invokeSuspend(unit);
            return unit;
         }
         case 1:
         {
            ((SuspendAction)this.create(continuation)).invokeSuspend(unit);
            return unit;
         }
         case 2:
         {
            ((SuspendAction)this.create(continuation)).invokeSuspend(unit);
            return unit;
         }
         default:
         {
            ((SuspendAction)this.create(continuation)).invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result)
   {
      byte variant = this.variant;
      R unit = R.INSTANCE;
      ViewModelState model = this.model;
      switch (variant)
      {
         // throwOnFailure is called before any change to the model in every branch.
         case 0:
            ResultUnwrapper.throwOnFailure(result);
            model.pending = false;
            return unit;
         case 1:
            ResultUnwrapper.throwOnFailure(result);
            model.refresh();
            return unit;
         case 2:
         {
            ResultUnwrapper.throwOnFailure(result);
            model.applyPending(model.pending);
            return unit;
         }
         default:
            ResultUnwrapper.throwOnFailure(result);
            model.reset();
            return unit;
      }
   }

   public SuspendAction(ViewModelState model, Continuation2 completion, byte variant)
   {
      super(1, completion);
      this.variant = variant;
      this.model = model;
   }

   @Override
   public final Continuation2 create(Continuation2 completion)
   {
      byte variant = this.variant;
      ViewModelState model = this.model;
      switch (variant)
      {
         case 0:
            return new SuspendAction(model, completion, (byte)0);
         case 1:
            return new SuspendAction(model, completion, (byte)1);
         case 2:
            return new SuspendAction(model, completion, (byte)2);
         default:
            // Any variant other than 0, 1 or 2 becomes 3 in the copy.
            return new SuspendAction(model, completion, (byte)3);
      }
   }
}
