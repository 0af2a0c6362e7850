package unnamed;

public final class OverlayPressChecker implements Action {
    public final long[] pressTimes;
    public final Action onAccept;
    public final boolean withPeriod;
    public final MutableValueState overlayAllowed;
    public final MutableValueState buttonEnabled;
    public final MutableValueState statusMessage;

    public OverlayPressChecker(long[] pressTimes, Action onAccept, boolean withPeriod, MutableValueState overlayAllowed, MutableValueState buttonEnabled, MutableValueState statusMessage) {
        this.pressTimes = pressTimes;
        this.onAccept = onAccept;
        this.withPeriod = withPeriod;
        this.overlayAllowed = overlayAllowed;
        this.buttonEnabled = buttonEnabled;
        this.statusMessage = statusMessage;
    }

    @Override
    public final Object run() {
        String message;
        boolean decline = (Boolean) overlayAllowed.getValue();
        if (decline && ((Boolean) buttonEnabled.getValue()).booleanValue()) {
            TouchObscureGuard.GestureResult result = TouchObscureGuard.INSTANCE.check(pressTimes[0]);
            switch (result) {
                case OK:
                    this.onAccept.run();
                    message = null;
                    break;
                case EARLY_PRESS:
                    message = "Lift your finger and tap Accept again.";
                    break;
                case OBSCURED:
                    message = "Another app is drawing over the screen. Close it, or press OK" + (this.withPeriod ? "" : ".");
                    break;
                default:
                    Diagnostics.throwUnknown();
                    return null;
            }
            this.statusMessage.setValue(message);
        }
        return Unit.INSTANCE;
    }
}
