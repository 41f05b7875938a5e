package feature.clearing;

/**
 * How an account is shown in an account field: its id, the text shown for it (its alias where it
 * has one) and whether it stands for a group or profile of accounts.
 */
public final class AccountUi {

    private final String accountId;
    private final String displayText;
    private final boolean group;

    public AccountUi(String accountId, String displayText, boolean group) {
        this.accountId = accountId;
        this.displayText = displayText;
        this.group = group;
    }

    public String getAccountId() {
        return accountId;
    }

    /** The text shown for the account. */
    public String getDisplayText() {
        return displayText;
    }

    /** Whether the account stands for a group or profile of accounts. */
    public boolean isGroup() {
        return group;
    }

    @Override
    public String toString() {
        return displayText;
    }
}
