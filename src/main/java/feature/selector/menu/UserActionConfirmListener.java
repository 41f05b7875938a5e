package feature.selector.menu;

/**
 * OK and Cancel both forward to onUserAction, so subclasses cannot tell which button closed the
 * window.
 */
public abstract class UserActionConfirmListener implements ConfirmListener {

    /**
     * When a user dismisses the confirmation window
     * in any way by either clicking OK or Cancel
     */
    public abstract void onUserAction();

    @Override
    public void onOK() {
        onUserAction();
    }

    @Override
    public void onCancel() {
        onUserAction();
    }
}
