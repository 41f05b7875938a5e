package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jsecdef.DefinitionContent.InelegibilityReasonUsage;

/**
 * The reasons the server gave why contracts may not be used, e.g. traded: each for a contract,
 * for one account or all of them, and whether the user may override it.
 */
public class Eligibility {

    /** One reason a contract may not be used. */
    private static final class Reason {
        final int conid;
        final String accountId;
        final InelegibilityReasonUsage usage;
        final boolean overridable;

        Reason( int conid, String accountId, InelegibilityReasonUsage usage, boolean overridable) {
            this.conid = conid;
            this.accountId = accountId;
            this.usage = usage;
            this.overridable = overridable;
        }

        boolean matches( int id, String account, InelegibilityReasonUsage use) {
            return conid == id && usage == use && ( accountId == null || account == null || accountId.equals( account));
        }
    }

    private final List<Reason> reasons = new CopyOnWriteArrayList<>();

    /** Records a reason for the contract; a null account makes it hold for every account. */
    public void addReason( int conid, String accountId, InelegibilityReasonUsage usage, boolean overridable) {
        reasons.add( new Reason( conid, accountId, usage, overridable));
    }

    /** Drops every reason recorded for the contract. */
    public void clearReasons( int conid) {
        reasons.removeIf( r -> r.conid == conid);
    }

    /**
     * Whether the contract may not be used so for the account; with overridableOnly only reasons
     * the user may override count.
     */
    public boolean hasIneligibility( Contract2 contract, boolean overridableOnly, String accountId, InelegibilityReasonUsage usage) {
        if ( contract == null) {
            return false;
        }
        for ( Reason r : reasons) {
            if ( r.matches( contract.getConid(), accountId, usage) && ( !overridableOnly || r.overridable)) {
                return true;
            }
        }
        return false;
    }

    /** Whether no reason keeps the contract from being traded, for any account. */
    public boolean isEligible( Contract2 contract) {
        return !hasIneligibility( contract, false, InelegibilityReasonUsage.TRADE);
    }

    /** Whether the contract may not be used so for any account. */
    public boolean hasIneligibility( Contract2 contract, boolean overridableOnly, InelegibilityReasonUsage usage) {
        return hasIneligibility( contract, overridableOnly, null, usage);
    }
}
