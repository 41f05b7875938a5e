package jalrotor;

import java.util.List;

/** Receives the accounts an account search for the text found. */
public interface SearchCallback {

    /**
     * The search for the text ended as result says, with the accounts found, the total number of
     * matches, and the error text when it failed (else null).
     */
    void onResult( String text, AccountSearchMgr$SearchResult result, List<?> accounts, int count, String error);
}
