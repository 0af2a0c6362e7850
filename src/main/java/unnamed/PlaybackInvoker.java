/*
 * A composable content lambda that captures ten playback collaborators. When it is invoked with a
 * composition scope, it forwards all ten together with that scope to ValueComparer.renderContent.
 */
package unnamed;

public final class PlaybackInvoker implements CoroutineFunction {
   public final PlaybackStore store;
   public final Modifier queue;
   public final PlaybackCodec codec;
   public final PlaybackTimer timer;
   public final PlaybackClock clock;
   public final PlaybackEncoder encoder;
   public final PlaybackScheduler scheduler;
   public final boolean enabled;
   public final PlaybackCallbacks callbacks;
   public final Function1Like onDone;

   public PlaybackInvoker(PlaybackStore store,
      Modifier queue,
      PlaybackCodec codec,
      PlaybackTimer timer,
      PlaybackClock clock,
      PlaybackEncoder encoder,
      PlaybackScheduler scheduler,
      boolean enabled,
      PlaybackCallbacks callbacks,
      Function1Like onDone,
      int changed) {
      this.store = store;
      this.queue = queue;
      this.codec = codec;
      this.timer = timer;
      this.clock = clock;
      this.encoder = encoder;
      this.scheduler = scheduler;
      this.enabled = enabled;
      this.callbacks = callbacks;
      this.onDone = onDone;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      ComposeScope scope = (ComposeScope)first;
      ((Integer)second).getClass();
      // The flags passed on come from the same fixed constant on every call, not from the
      // constructor's changed argument or from second.
      int flags = ScopeLauncher.updateFlags(1769473);
      ValueComparer.renderContent(this.store, this.queue, this.codec, this.timer, this.clock, this.encoder, this.scheduler, this.enabled, this.callbacks, this.onDone, scope, flags);
      return Unit.INSTANCE;
   }
}
