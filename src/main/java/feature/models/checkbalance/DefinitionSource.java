package feature.models.checkbalance;

import jalrotor.def.AccountSpec;

import jclient.AccountRequest;

/** The request for a model's portfolio as the account that provides the models holds it. */
class DefinitionSource implements AccountRequest {

    final ModelAccountChecker owner;
    private final AccountSpec account;

    DefinitionSource(ModelAccountChecker owner, String accountProvider, String modelName) {
        this.owner = owner;
        this.account = new AccountSpec(accountProvider, modelName);
    }

    @Override
    public AccountSpec getAccount() {
        return account;
    }

    @Override
    public String getDescription() {
        return "Model portfolio " + ModelAccountChecker.getModelNameOf(owner) + " " + account.getKey();
    }

    /** The request is dropped once the check it belongs to was aborted. */
    @Override
    public boolean isModelActive() {
        return ModelAccountChecker.getListener(owner).isActive();
    }
}
