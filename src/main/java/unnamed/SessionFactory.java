/*
 * A StoreProvider singleton. produceFile gets the file location from StoreFiles.fileFor.
 * createStore builds a RetryPolicy from several parts: an ActiveSessions over SessionCodec and a
 * StoreFileLambda for the same context and name, one SessionMigration step, a ByteEncoder and a
 * scope on the IO dispatcher with a supervisor job.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

public final class SessionFactory implements StoreProvider {
    public static final SessionFactory INSTANCE = new SessionFactory();

    @Override
    public final File produceFile(Context context, String str) {
        return StoreFiles.fileFor(context, str);
    }

    @Override
    public final Object createStore(Context context, String str) {
        SessionCodec sessionCodec = SessionCodec.INSTANCE;
        StoreFileLambda fileLambda = new StoreFileLambda(context, str, (byte) 0);
        DefaultScheduler scheduler = DispatcherDefaults.defaultDispatcher;
        CoroutineScope2 scope = CoroutineBuilders.scopeOf(BackgroundDispatchers.io.plus(ContextUtils.newSupervisorJob()));
        ActiveSessions activeSessions = new ActiveSessions(sessionCodec, fileLambda);
        ByteEncoder encoder = new ByteEncoder((byte) 15);
        // The migration list holds exactly one step, SessionMigration wrapped in a SuspendBody.
        List migrations = ListBuilders.listOf(new SuspendBody(SessionMigration.INSTANCE, null, (byte) 17));
        return new RetryPolicy(activeSessions, migrations, encoder, scope);
    }
}
