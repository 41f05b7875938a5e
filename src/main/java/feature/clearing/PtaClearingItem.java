package feature.clearing;

import norrivio.attribs.Clearing;

/**
 * An account's route to a prime broker's (PTA) clearing.
 */
public class PtaClearingItem extends ClearingItem {

    public PtaClearingItem(String accountName, String accountId) {
        super(Clearing.PTA_CODE, false, true);
        setAccount(accountName, accountId);
    }
}
