package feature.mdbuttons;

import jalrotor.def.AccountSpec;

/**
 * A row that shows market data buttons and registers with the buttons manager. The manager
 * tells it when the selected account or its visibility changes, so it can lay its buttons out
 * again, and when the buttons mode is switched.
 */
public interface MdButtonsListener {

    /**
     * The account the buttons act for changed.
     *
     * @param account the account now selected
     * @param current whether it is the current account of the page
     */
    void onAccountChanged(AccountSpec account, boolean current);

    /**
     * The buttons were shown or hidden.
     *
     * @param visible true when the buttons are now visible
     */
    void onVisibilityChanged(boolean visible);

    /**
     * The market data buttons mode was switched on or off. Rows that lay out their buttons by
     * mode override this; other rows have nothing to change.
     *
     * @param enabled true when the mode is now on
     */
    default void onModeChanged(boolean enabled) {
        onVisibilityChanged(enabled);
    }
}
