/*
 * Builds the label of one of three buttons, picked by kind: 0 a check label, 1 an update label,
 * any other value a connect toggle. Each branch reads the shared State, so kinds 0 and 1 need a
 * Boolean there and other kinds a ConnectionState.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class StatusActionContent implements Function3 {

    public final byte kind;
    public final State state;

    public StatusActionContent(State state, byte kind) {
	this.kind = kind;
	this.state = state;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3) {

	Composer composer = (Composer) o2;
	int n = ((Integer) o3).intValue();

	byte b = this.kind;
	if (b == 0) {

	    // With n = 16 only the bit 16 of mask 17 is set, giving false; n = 17 or n = 0 gives true.
	    boolean z = (n & 17) != 16;

	    n = n & 1;

	    ComposerImpl composerImpl = (ComposerImpl) composer;
	    if (composerImpl.shouldExecute(n, z)) {

		TextComposables.Text(((Boolean) this.state.getValue()).booleanValue() ? "Checking\u2026" : "Check now", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);

	    } else {
		composerImpl.skipToGroupEnd();
	    }

	    return Unit.INSTANCE;
	}

	if (b == 1) {

	    boolean z4 = (n & 17) != 16;

	    n = n & 1;

	    ComposerImpl composerImpl2 = (ComposerImpl) composer;
	    if (composerImpl2.shouldExecute(n, z4)) {

		TextComposables.Text(((Boolean) this.state.getValue()).booleanValue() ? "Updating..." : "Update now", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl2, 0, 0, 262142);

	    } else {
		composerImpl2.skipToGroupEnd();
	    }

	    return Unit.INSTANCE;
	}

	boolean z = (n & 17) != 16;

	n &= 1;

	ComposerImpl composerImpl3 = (ComposerImpl) composer;
	if (composerImpl3.shouldExecute(n, z)) {

	    // Any state other than Disconnected shows Disconnect.
	    String b4 = (ConnectionState) this.state.getValue() == ConnectionState.Disconnected ? "Connect" : "Disconnect";

	    composerImpl3.startReplaceGroup(-1137449150);
	    // The colour is read in a group closed right after and passed as the third Text argument.
	    long l = ((Color) composerImpl3.consume(ContentColors.LocalContentColor)).value;
	    composerImpl3.end(false);

	    // The last argument is 4 less than the other branches' 262142, the only change matching
	    // the colour now passed.
	    TextComposables.Text(b4, null, l, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl3, 0, 0, 262138);
	} else {
	    composerImpl3.skipToGroupEnd();
	}

	return Unit.INSTANCE;
    }
}
