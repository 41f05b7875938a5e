package feature.models.checkbalance;

import jalrotor.def.AccountSpec;

import portfolio.AccountPosition;

/**
 * The account found furthest from the model for one model position: the account, the model's
 * position and the account's quantity of it.
 */
class ClearingHandler {

    final AccountPosition position;
    private final AccountSpec account;
    private final int quantity;

    ClearingHandler(BalanceCalculator calculator) {
        this.position = calculator.portfolio;
        this.account = calculator.getBestSpec();
        this.quantity = calculator.getBestQuantity();
    }

    AccountSpec getAccount() {
        return account;
    }

    int getQuantity() {
        return quantity;
    }
}
