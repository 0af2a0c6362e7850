/*
 * Continuation for ContentLoader.load. invokeSuspend stores the resumed result, sets the top bit
 * of label and re-enters load with the bound loader, two null arguments and this object.
 */
package unnamed;

public final class SuspendingLoad extends ContinuationBase {
    public ContentLoader saved;
    public Object result;
    public int label;
    public final ContentLoader loader;

    public SuspendingLoad(ContentLoader loader, ContinuationBase continuationBase) {
        super(continuationBase);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ContentLoader.load(this.loader, null, null, this);
    }
}
