/*
 * Composable body that wraps content in a box layout node. It skips when the composer reports
 * nothing to do. Otherwise it wraps the modifier with a remembered state reader, emits or reuses a
 * node, sets its measure policy, locals, key hash and modifier, and renders the row content inside
 * it. The node must be started before the setters run and ended after the content.
 */
package unnamed;

public final class LayoutContentLambda implements Function3 {
	public final ObservableState state;

	public final long key;

	public final ContentOwner owner;

	public final SuspendFunction2 content;

	public LayoutContentLambda(MutableSnapshotState state, long key, ContentOwner owner, SuspendFunction2 content) {
		this.state = state;
		this.key = key;
		this.owner = owner;
		this.content = content;
	}

	@Override
	public final Object invoke(Object modifierArg, Object composerArg, Object flagsArg) {
		Modifier modifier = (Modifier) modifierArg;
		ComposeScope composer = (ComposeScope) composerArg;
		int flags = ((Number) flagsArg).intValue();
		// When the caller sent no change bits for the modifier (bits 1 and 2 clear), the composer
		// is asked: 4 marks it changed, 2 unchanged.
		if ((flags & 6) == 0) {
			int changedBits = ((ComposerImpl) composer).changed(modifier) ? 4 : 2;
			flags |= changedBits;
		}

		// (flags & 19) != 18 is false only when bits 1 and 4 are set and bit 0 is clear, for
		// example flags 18.
		if (!((ComposerImpl) composer).shouldExecute(flags & 1, (flags & 19) != 18)) {
			ComposerImpl composerImpl = (ComposerImpl) composer;
			composerImpl.skipToGroupEnd();
			return Unit.INSTANCE;
		} else {
			ObservableState state = this.state;
			ComposerImpl composerImpl = (ComposerImpl) composer;
			boolean stateChanged = composerImpl.changed(state);
			Object remembered = composerImpl.rememberedValue();
			// The reader is rebuilt only when the state object changed or nothing was remembered
			// yet, which Palette.empty marks.
			if (stateChanged || remembered == Palette.empty) {
				remembered = new StateReaderLambda(state, (byte) 1);
				composerImpl.updateRememberedValue(remembered);
			}

			modifier = FlowsKt.withBlock(modifier, (Function1Like) remembered);
			MeasurePolicy measurePolicy = BoxPolicies.measurePolicy(JobKey.topStart, false);
			int keyHash = KeyHashes.current(composerImpl);
			LocalMap localMap = composerImpl.currentLocalMap();
			modifier = FlowCollector.materialize(composerImpl, modifier);
			UiNode.Companion.getClass();
			composerImpl.startReusableNode();
			if (composerImpl.inserting) {
				composerImpl.createNode(LayoutNodes.factory);
			} else {
				composerImpl.useNode();
			}

			CoroutineHooks.emitValueIfChanged(composerImpl, JobKey.setMeasurePolicy, measurePolicy);
			CoroutineHooks.emitValueIfChanged(composerImpl, JobKey.setLocalMap, localMap);
			NodeSetter setKeyHash = JobKey.setKeyHash;
			// The key hash is written only on insertion or when the remembered value no longer
			// matches it.
			if (composerImpl.inserting || !ConstantTime.matches(composerImpl.rememberedValue(), keyHash)) {
				StringJoiner.applyKeyHash(keyHash, composerImpl, keyHash, setKeyHash);
			}

			CoroutineHooks.emitValueIfChanged(composerImpl, JobKey.setModifier, modifier);
			RowContent.render(this.key, this.owner, this.content, composerImpl, 0);
			composerImpl.end(true);
			return Unit.INSTANCE;
		}
	}
}
