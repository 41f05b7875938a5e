package feature.selector.menu;

/**
 * Callbacks invoked when a user clicks OK or Cancel buttons
 * in an user interaction confirmation window
 **/
public interface ConfirmListener {
    /**
     * Called when a user clicks OK
     */
    void onOK();

    /**
     * Called when a user clicks Cancel
     */
    void onCancel();

    /**
     * Shared stateless instance for callers that must pass a listener but ignore both buttons.
     */
    public static final ConfirmListener NO_OP_LISTENER = new NoOpConfirmListener();

}
