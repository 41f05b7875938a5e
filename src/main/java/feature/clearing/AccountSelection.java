package feature.clearing;

import jalrotor.def.AccountSpec;

/**
 * Takes the account and clearing that the clearing rules chose for an order.
 */
public interface AccountSelection {

    /**
     * Applies the choice: the clearing firm, the group, the account spec, the clearing account
     * and its extras. With notify set observers are told; the source names who chose (null for
     * the rules); with lock set the account may not be changed afterwards.
     */
    void select(String clearingFirm, String groupName, AccountSpec spec, String clearingAccount, String extras,
            boolean notify, Object source, boolean lock);
}
