package optionmodel;

import jfix.ContractInfoSimple;

/** Resolves the expiry a contract description names into the id used to request the chain. */
public final class SmartExpiry {

    private SmartExpiry() {
    }

    /**
     * The expiry id of the contract: its expiry in server form ("yyyyMMdd" or "yyyyMM"), or null
     * when the contract has none or it does not parse.
     */
    public static String getExpiryId(ContractInfoSimple info) {
        if (info == null) {
            return null;
        }
        Expiry expiry = Expiry.parse(info.getExpiry());
        return expiry == null ? null : expiry.toExpiryString();
    }
}
