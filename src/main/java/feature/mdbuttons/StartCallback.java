package feature.mdbuttons;

/**
 * Callback for the provided action
 */
public interface StartCallback {

    /**
     * Called if the action was success
     */
    public void onSuccess();

    /**
     * Called if the action was not success
     */
    public void onError();
}
