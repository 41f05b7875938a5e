package jalrotor;

/**
 * Hears the account events of the account service. Subclasses override what they need.
 */
public class AccountListener {

    public AccountListener() {
    }

    /** Any account event: selection, load or change. */
    public void onAccountEvent(AccountEvent e) {
    }

    /** A listener that runs the action on every account event. */
    public static AccountListener of(Runnable action) {
        return new AccountListener() {
            @Override
            public void onAccountEvent(AccountEvent e) {
                action.run();
            }
        };
    }
}
