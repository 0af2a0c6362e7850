/*
 * Keeps the saved locals and resume label of one suspending routine. invokeSuspend stores the
 * resumed result, ORs the sign bit into label while keeping its lower bits, and passes this object
 * back to SuspendRoutines.process with every other argument null.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase
{
   public Object extra;
   public Object extraTwo;
   public Object extraThree;
   public Object extraFour;
   public Object extraFive;
   public LongRef workSpec;
   public WidgetData sceneState;
   public ComposeFunction sourceState;
   public UnpackedState elementSet;
   public Object target;
   public Object item;
   public int label;
   public boolean isRunning;
   public float progress;
   public Object result;
   public Object scratch;

   public ContinuationState(Continuation2 completion)
   {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result)
   {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return SuspendRoutines.process(null, null, null, null, null, null, null, this);
   }
}
