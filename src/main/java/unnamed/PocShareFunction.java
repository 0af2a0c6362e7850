/*
 * A one-argument function bound to a PocCoordinator. It sends a PocStoreFile to one of three
 * static operations, chosen by kind.
 */
package unnamed;

import com.telririx.svxconnect.pocshare.PocCoordinator;
import com.telririx.svxconnect.pocshare.PocStoreFile;
import com.telririx.svxconnect.pocshare.PairingRecoveryJob;
import com.telririx.svxconnect.pocshare.UnpairJob;

public final class PocShareFunction implements Function1Like {
    public final byte kind;
    public final PocCoordinator owner;

    public PocShareFunction(final PocCoordinator owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 polls status, kind 1 marks the file unpaired for pairing recovery, and any other
        // kind marks it unpaired with a notice. A value that is not a PocStoreFile fails the cast.
        switch (this.kind) {
            case 0: {
                PocStoreFile file = (PocStoreFile) value;
                return PocCoordinator.pollStatus(this.owner, file);
            }
            case 1:
                return PairingRecoveryJob.markUnpaired(this.owner, (PocStoreFile) value);
            default:
                return UnpairJob.markUnpairedNotice(this.owner, (PocStoreFile) value);
        }
    }
}
