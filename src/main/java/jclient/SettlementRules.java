package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The contracts whose positions are valued under settlement rules (traded at the settlement
 * price until it is known), as the server names them. Their cost basis and P&L wait for it.
 */
public class SettlementRules {

    private final Set<Integer> conids = ConcurrentHashMap.newKeySet();

    /** Puts the contract under settlement rules, or takes it out. */
    public void setApplies( int conid, boolean applies) {
        if ( applies) {
            conids.add( conid);
        } else {
            conids.remove( conid);
        }
    }

    public boolean appliesTo( int conid) {
        return conids.contains( conid);
    }

    /** Whether the row's contract is under settlement rules. */
    public boolean appliesTo( TableRow row) {
        Contract2 c = row == null ? null : row.getContract();
        return c != null && appliesTo( c.getConid());
    }

    /** Whether the account's position in the contract waits for its settlement. */
    public boolean isUnsettled( Contract2 contract, jalrotor.def.AccountSpec account) {
        return contract != null && appliesTo( contract.getConid());
    }

    public void clear() {
        conids.clear();
    }
}
