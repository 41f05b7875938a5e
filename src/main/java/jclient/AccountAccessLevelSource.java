package jclient;

/**
 * The market data record of an account-level subscription: the access the server grants an
 * account for a contract's data, whose details tell whether it was granted.
 */
public class AccountAccessLevelSource extends InstrumentState {

    private final String account;

    public AccountAccessLevelSource( String account, Contract2 contract) {
        super( contract);
        this.account = account == null ? "" : account;
    }

    /** The account the subscription is for. */
    public String getAccount() {
        return account;
    }
}
