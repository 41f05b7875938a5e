package portfolio;

import java.util.Set;

import jalrotor.def.AccountSpec;
import jalrotor.models.ModelsListener;

/**
 * Told when the models of a page's account are known or change: the page loads itself again.
 */
class AccountListener implements ModelsListener {
    private final AccountModelsPage page;
    private final AccountSpec account;

    AccountListener(AccountModelsPage page, AccountSpec account) {
        this.page = page;
        this.account = account;
    }

    @Override
    public void onChanged(String model, Set<String> affectedAccounts) {
        if (affectedAccounts == null || affectedAccounts.isEmpty() || affectedAccounts.contains(account.getAccount())) {
            page.scheduleReload();
        }
    }
}
