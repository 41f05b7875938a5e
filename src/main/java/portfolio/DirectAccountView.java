package portfolio;

import jalrotor.def.AccountSpec;

/**
 * Loads an account as it is: every position of the account, whatever model holds it.
 */
class DirectAccountView extends AccountView {

    DirectAccountView(AccountModelsPage page, AccountSpec account, boolean tabKey) {
        super(page, account, tabKey);
    }

    @Override
    protected boolean accepts(AccountSpec spec) {
        return account.getAccount().equals(spec.getAccount());
    }
}
