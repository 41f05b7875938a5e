package jalrotor;

/**
 * What an entry of the account selector stands for: an account, a group, a profile, a model, a
 * money manager's account, any account, or one of the list's own lines (a header, the waiting
 * line, the search for another account).
 */
public enum NewAccountSelectionUtil$AccountComboItemTag {
    ACCOUNT,
    GROUP,
    PROFILE,
    MODEL,
    MONEY_MANAGER_ACCOUNT,
    ANY,
    HEADER,
    PLEASE_WAIT,
    SEARCH_FOR_ANOTHER_ACCOUNT;

    /** The entry can be chosen as the account of a page or order. */
    public boolean isSelectable() {
        return this != HEADER && this != PLEASE_WAIT && this != SEARCH_FOR_ANOTHER_ACCOUNT;
    }
}
