/*
 * One coroutine body serves two effects, and the constructor used decides which one runs. The
 * focus constructor stores the last-page flag and two focus requesters and leaves the certificate
 * fields null. The certificate constructor stores a context and a state holder and leaves the
 * requesters null. invoke checks hasCertificate to tell the two apart, so the certificate form
 * needs a non-null state. Neither branch suspends, and each returns Unit after one action.
 */
package unnamed;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The help dialog's effect, run on each page: the focus goes to the close button on the last page
 * and to the next button on the others, so the OK key acts on the button shown.
 */
public final class ProducerJob implements Function2<Object, Object, Object> {
    public final boolean last;
    public final FocusRequester closeButton;
    public final FocusRequester nextButton;

    public ProducerJob(boolean last, FocusRequester closeButton, FocusRequester nextButton, Continuation continuation) {
        this.last = last;
        this.closeButton = closeButton;
        this.nextButton = nextButton;
        this.context = null;
        this.hasCertificate = null;
    }

    /** Kind 20, the Settings tab's certificate check: whether the active profile has its signed certificate. */
    public final android.content.Context context;
    public final androidx.compose.runtime.MutableState hasCertificate;

    public ProducerJob(android.content.Context context, androidx.compose.runtime.MutableState hasCertificate, Continuation continuation, byte kind) {
        this.last = false;
        this.closeButton = null;
        this.nextButton = null;
        this.context = context;
        this.hasCertificate = hasCertificate;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // A non-null state means the certificate constructor built this object, so the requesters
        // are never touched on this path.
        if (hasCertificate != null) {
            hasCertificate.setValue(SettingsEffects.hasCertificate(context));
            return Unit.INSTANCE;
        }
        // Only the requester chosen by last gets the focus request. On the last page nextButton is
        // not read, and closeButton is not read on the other pages.
        Material3Adapters.requestFocus(last ? closeButton : nextButton);
        return Unit.INSTANCE;
    }
}
