package portfolio;

import jalrotor.def.AccountSpec;

/**
 * Loads an account through its Core model: the positions the account holds outside any other
 * model.
 */
class ModelAccountView extends AccountView {

    ModelAccountView(AccountModelsPage page, AccountSpec account, boolean tabKey) {
        super(page, account, tabKey);
    }

    @Override
    protected boolean accepts(AccountSpec spec) {
        return account.getAccount().equals(spec.getAccount()) && (!spec.isModelSpec() || spec.isCoreModel());
    }
}
