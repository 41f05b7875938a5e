package jalrotor;

/** What the pages show of an account besides its code: its category and kind. */
public final class AccountDetails {
    private final AccountInfo info;

    public AccountDetails(AccountInfo info) {
        this.info = info;
    }

    public AccountInfo getInfo() {
        return info;
    }

    public AccountCategory getCategory() {
        return AccountCategory.of(info);
    }

    /** The kind of account ("INDIVIDUAL", "INSTITUTION" and the like); empty where unknown. */
    public String getAccountType() {
        return info == null ? "" : info.accountType();
    }
}
