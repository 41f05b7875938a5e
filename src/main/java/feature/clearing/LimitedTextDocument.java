package feature.clearing;

import norrivio.attribs.Clearing;

/**
 * An account's route to a wealth manager's PTA clearing.
 */
public class LimitedTextDocument extends ClearingItem {

    public LimitedTextDocument(String accountName, String accountId) {
        super(Clearing.PTA_CODE, false, true);
        setAccount(accountName, accountId);
    }
}
