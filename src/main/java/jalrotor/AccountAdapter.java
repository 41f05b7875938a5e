package jalrotor;

import jalrotor.def.AccountSpec;

import jfix.CurrencyPositions;
import jfix.FixDimensionRequest;

/**
 * An account listener with a method per kind of account event; each event is handed to the
 * method of its kind. Subclasses override the ones they care about.
 */
public class AccountAdapter extends AccountListener {

    /** Switches the account window's classes read before taking their normal branch. */
    static jutils.StringUtils[] getFlags() {
        return Flags.getFlags();
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        if (e instanceof AccountsEvent) {
            onAccountsChanged((AccountsEvent) e);
            accountsChanged(e);
        } else if (e instanceof AccountReset) {
            onAccountReset((AccountReset) e);
        } else if (e instanceof AccountUpdate2) {
            onAccountUpdate((AccountUpdate2) e);
            onUpdate((AccountUpdate2) e);
        } else if (e != null) {
            onAccountChanged(e.getAccount());
            accountsChanged(e);
        }
    }

    /** The list of accounts or the selected one changed. */
    public void onAccountsChanged(AccountsEvent event) {
    }

    public void accountsChanged(AccountEvent event) {
    }

    /** The selected account changed. */
    public void onAccountChanged(AccountSpec account) {
    }

    public void onAccountReset(AccountReset reset) {
    }

    public void onAccountUpdate(AccountUpdate2 update) {
    }

    public void onUpdate(AccountUpdate2 update) {
    }

    /** The session's details of an account arrived. */
    public void onAccountUpdate(AccountInfo account) {
    }

    /** The server's notice about one of the session's account requests (e.g. a subscription) arrived. */
    public void onAccountUpdate(jfix.CtciSessionManager notice) {
    }

    /** Values of accounts arrived. */
    public void accountsUpdated(AccountUpdate[] updates) {
    }

    public void onCashBalance(AccountBalance balance) {
    }

    /** The balances per currency of an account arrived. */
    public void onNotification(CurrencyPositions message) {
    }

    /** A request to create, rename or delete a model or group was answered; errMsg is null on success. */
    public void requestCompleted(AccountSpec account, FixDimensionRequest.RequestType type, String errMsg) {
    }

    /** A request to create, rename or delete a model or group was made. */
    public void onDimensionRequest(AccountSpec account, FixDimensionRequest.RequestType type, String name) {
    }
}
