package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;

import java.util.Objects;

import jalrotor.AccountOrGroup;

/**
 * The context of a top news window: the feed and region the stories come from, and the account
 * they are shown for. Two contexts are equal when feed, region and account name match, so replies
 * for an earlier context are recognised and dropped.
 */
public class TopNewsContext extends TopNewsSource {

    private final AccountOrGroup account;

    public TopNewsContext(AccountOrGroup account, NewsFeed provider, TopNewsSourceKey region) {
        super(provider, region);
        this.account = account;
    }

    /** The account the news are shown for. */
    public AccountOrGroup getAccount() {
        return account;
    }

    /** The feed the stories come from. */
    public NewsFeed getSource() {
        return getProvider();
    }

    private String accountName() {
        return account == null ? null : account.getName();
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(accountName());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopNewsContext) || !super.equals(obj)) {
            return false;
        }
        return Objects.equals(accountName(), ((TopNewsContext) obj).accountName());
    }

    @Override
    public String toString() {
        return super.toString() + " account=" + accountName();
    }
}
