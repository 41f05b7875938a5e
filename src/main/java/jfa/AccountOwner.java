package jfa;

import jfa.groups.ListOfAccts;

/**
 * An item that allocates to a list of accounts, such as an account group.
 */
public interface AccountOwner {

    /** The ids of the accounts the item allocates to. */
    ListOfAccts getAccounts();
}
