package portfolio;

import jalrotor.def.AccountSpec;

import jclient.GroupRow;

/**
 * Loads a sub-account of a group into a models page: its positions go under its own row or, when
 * it has none, under the group's row, whose totals are then worked out again.
 */
class AccountRowLoader {
    private final AccountModelsPage page;
    private final AccountSpec account;
    private final boolean subAccount;
    private final GroupRow group;

    AccountRowLoader(AccountModelsPage page, AccountSpec account, boolean subAccount, GroupRow group) {
        this.page = page;
        this.account = account;
        this.subAccount = subAccount;
        this.group = group;
    }

    public void load() {
        new DirectAccountView(page, account, subAccount).load();
        if (group != null) {
            group.recalculate();
        }
    }
}
