/*
 * Three-way suspend lambda chosen by caseIndex over a captured receiver. Case 0 checks whether
 * another station is active on a talk group for an AppCoordinator, case 1 matches a callsign and
 * domain against a Profile, and any other index returns an UpdateInfo worth announcing for an
 * AlertManager. invoke creates a fresh instance per call, stores the two arguments in firstArg and
 * secondArg, and runs invokeSuspend at once, so no instance is shared between calls. The receiver
 * is cast to the type its case expects, so a caseIndex that does not match the receiver fails with
 * ClassCastException.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class MatchContinuation
extends SuspendLambdaBase
implements Function3 {
    public Object firstArg;
    public Object secondArg;
    public final byte caseIndex;
    public final Object receiver;

    public MatchContinuation(Object object, Continuation continuation, byte b) {
        super(3, continuation);
        this.caseIndex = b;
        this.receiver = object;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        byte by = this.caseIndex;
        Unit unit = UnitValue.INSTANCE;
        Object target = this.receiver;
        switch (by) {
            case 0: {
                Long talkGroup = (Long) object;
                List talkers = (List) object2;
                Continuation continuation = (Continuation) object3;
                MatchContinuation lambda = new MatchContinuation((AppCoordinator) target, continuation, (byte) 0);
                lambda.firstArg = talkGroup;
                lambda.secondArg = talkers;
                // The result is whatever invokeSuspend returns, since none of its branches
                // suspends.
                return lambda.invokeSuspend(unit);
            }
            case 1: {
                String callsign = (String) object;
                String domain = (String) object2;
                Continuation continuation = (Continuation) object3;
                MatchContinuation lambda = new MatchContinuation((Profile) target, continuation, (byte) 1);
                lambda.firstArg = callsign;
                lambda.secondArg = domain;
                return lambda.invokeSuspend(unit);
            }
            default: {
                UpdateInfo info = (UpdateInfo) object;
                String seenVersion = (String) object2;
                Continuation continuation = (Continuation) object3;
                MatchContinuation lambda = new MatchContinuation((AlertManager) target, continuation, (byte) 2);
                lambda.firstArg = info;
                lambda.secondArg = seenVersion;
                return lambda.invokeSuspend(unit);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        byte by = this.caseIndex;
        boolean found = false;
        Object target = this.receiver;
        switch (by) {
            case 0: {
                Long talkGroup = (Long) this.firstArg;
                List talkers = (List) this.secondArg;
                ResultChecks.throwOnFailure(object);
                // The station's own callsign is read from settings, trimmed and upper-cased with
                // Locale.ROOT, so the result does not depend on the device locale.
                String string = CharUtil.trim((String) ((AppCoordinator) target).settings.callsign.getValue()).toString().toUpperCase(Locale.ROOT);
                string.getClass();
                // true when another station is active on the same talk group
                search: {
                    // A null talk group or an empty list leaves found false.
                    if (talkGroup != null && (talkers == null || !talkers.isEmpty())) {
                        Iterator iterator = talkers.iterator();
                        TalkerInfo talker;
                        do {
                            if (!iterator.hasNext()) {
                                break search;
                            }
                            talker = (TalkerInfo) iterator.next();
                        } while (talker.getTalkGroup() != talkGroup.longValue() || Intrinsics.areEqual(talker.getCallsign(), string));
                        found = true;
                    }
                }
                Boolean result = found;
                return new Pair(talkGroup, result);
            }
            case 1: {
                String callsign = (String) this.firstArg;
                String domain = (String) this.secondArg;
                ResultChecks.throwOnFailure(object);
                Profile profile = (Profile) target;
                // True only when both the callsign and the domain compare equal through
                // ConstantTime.areEqual; otherwise found, which is still false.
                return ConstantTime.areEqual(callsign, profile.callsign) && ConstantTime.areEqual(domain, profile.reflectorDomain) ? true : found;
            }
            default: {
                UpdateInfo info = (UpdateInfo) this.firstArg;
                String seenVersion = (String) this.secondArg;
                ResultChecks.throwOnFailure(object);
                if (info != null) {
                    String version = info.version;
                    // Returned only when isNewerVersion accepts it against appVersion and it
                    // differs from seenVersion, so a version already seen yields null.
                    if (ModeTagValue.isNewerVersion(version, ((AlertManager) target).appVersion) && !version.equals(seenVersion)) {
                        return info;
                    }
                }
                return null;
            }
        }
    }
}
