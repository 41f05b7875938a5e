package trader.cm;

/**
 * What the server answered about an account: the account the answer is for.
 */
public interface Result {

    /** The account code the answer is for; empty when the server did not know it. */
    String getAccount();
}
