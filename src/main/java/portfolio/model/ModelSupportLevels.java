package portfolio.model;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

import trader.order.OrderKind;

/** Finds how well a model can trade a contract for an account. */
final class ModelSupportLevels {

    private ModelSupportLevels() {
    }

    /**
     * Trading restricted for the account, then the security type's own level; fully supported
     * when neither applies. Orders that are not model orders are never restricted here.
     */
    static ModelSupportLevel find(Contract2 contract, AccountSpec account, OrderKind kind) {
        if (contract == null || !OrderKind.isModelKind(kind))
            return ModelSupportLevel.FULLY_SUPPORTED;
        if (account != null && ClientContext.getInstance().getRestrictions().getRestrictedAccounts(contract)
                .contains(account.getAccountId()))
            return ModelSupportLevel.TRADING_RESTRICTED;
        ModelSupportLevel level = ModelSupportLevel.forSecType(contract.getSecType());
        return level != null ? level : ModelSupportLevel.FULLY_SUPPORTED;
    }
}
