package feature.selector.menu;

/**
 * Confirm listener implementation that does nothing
 */
final class NoOpConfirmListener implements ConfirmListener {
    /**
     * Both callbacks do nothing, so the single shared NO_OP_LISTENER serves every caller.
     */
    @Override
    public void onOK() {
        /** no op */
    }

    @Override
    public void onCancel() {
        /** no op */
    }
}
