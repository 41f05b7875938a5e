package feature.rss.details;

/**
 * The account a news story is shown for, named in the story's header.
 */
public final class AccountSpecs {

    private final String accountId;

    public AccountSpecs(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
