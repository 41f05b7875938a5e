package portfolio;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

/**
 * How a models page loads one account: the account's positions go to the page as new positions,
 * so the page puts them under the account's row.
 */
abstract class AccountView {
    protected final AccountModelsPage page;
    protected final AccountSpec account;
    private final boolean tabKey;

    AccountView(AccountModelsPage page, AccountSpec account, boolean tabKey) {
        this.page = page;
        this.account = account;
        this.tabKey = tabKey;
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** True when the account is shown in a tab of its own, as a sub-account is. */
    public boolean isTabKey() {
        return tabKey;
    }

    /** Hands the positions of the account to the page. */
    public void load() {
        for (PortfolioPosition<?> position : PortfolioType.IB.portfolio().getPositions()) {
            AccountSpec spec = position.getAccountSpec();
            if (spec != null && accepts(spec)) {
                page.onPositionChanged(PortfolioChangeEvent$EventType.s_ADD, position, position.getEc(), false, false, 0);
            }
        }
    }

    /** Whether a position held under the spec belongs to the view's account. */
    protected abstract boolean accepts(AccountSpec spec);

    private volatile jfix.ColumnFilter filter;

    /** The kind of positions the view hands to the page; null for every kind. */
    public jfix.ColumnFilter getFilter() {
        return filter;
    }

    /** Hands the page again the positions of the account that are of the filter's kind. */
    public void applyFilter(jfix.ColumnFilter filter) {
        this.filter = filter;
        for (PortfolioPosition<?> position : PortfolioType.IB.portfolio().getPositions()) {
            AccountSpec spec = position.getAccountSpec();
            if (spec != null && accepts(spec) && (filter == null || filter == position.getColumnFilter())) {
                page.onPositionChanged(PortfolioChangeEvent$EventType.s_MODIFY, position, position.getEc(), false, false, 0);
            }
        }
    }
}
