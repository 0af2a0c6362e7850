/*
 * Text-change handler for the callsign (kind 0) or the e-mail (any other kind) field. Every edit
 * is stored in settings, and save runs only while hasCertificate holds false.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The identity fields' change handler (the first commit lacks this class): kind 0 the callsign,
 * kind 1 the e-mail; then the save action runs unless a certificate exists (the mismatch card
 * then offers revert or removal first).
 */
public final class IdentityFieldHandler implements Function1 {
    public final AppSettings settings;
    public final Function0 save;
    public final MutableState hasCertificate;
    public final byte kind;

    public IdentityFieldHandler(AppSettings settings, Function0 save, MutableState hasCertificate, byte kind) {
        this.settings = settings;
        this.save = save;
        this.hasCertificate = hasCertificate;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object text) {
        (kind == 0 ? settings.callsign : settings.email).setValue((String) text);
        // With a certificate present the edit still stays in settings, but save is not called. A
        // null hasCertificate value throws when unboxed.
        if (!(Boolean) hasCertificate.getValue()) {
            save.invoke();
        }
        return Unit.INSTANCE;
    }
}
