package jclient;

/**
 * The services of the session that work on its accounts, such as the account search.
 */
public class AccountServices {

    private final jalrotor.AccountSearchMgr searchManager;

    public AccountServices( ClientContext session) {
        this.searchManager = new jalrotor.AccountSearchMgr( session);
    }

    /** Searches the session's accounts by text. */
    public jalrotor.AccountSearchMgr getSearchManager() {
        return searchManager;
    }
}
