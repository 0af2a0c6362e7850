/*
 * One click action whose meaning depends on kind. Kind 12 casts first to the settings and writes
 * second and third as the callsign and e-mail. Any other kind treats first as the Context for the
 * removal and third as the trigger state.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The certificate-mismatch card's buttons (the first commit lacks this class): kind 12 reverts the
 * callsign and e-mail to the pair the certificate was issued for; kind 13 removes the certificate
 * (with its key and request) and bumps the check trigger so the check runs again.
 */
public final class CertActionHandler implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    public CertActionHandler(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 12) {
            AppSettings settings = (AppSettings) first;
            settings.callsign.setValue((String) second);
            settings.email.setValue((String) third);
        } else {
            SettingsEffects.removeCertificate((Context) first);
            MutableState trigger = (MutableState) third;
            // The trigger holds a number. Raising it by one, for example from 3 to 4, gives it a
            // new value, and that change is what makes its readers run the check again.
            trigger.setValue(((Number) trigger.getValue()).intValue() + 1);
        }
        return Unit.INSTANCE;
    }
}
