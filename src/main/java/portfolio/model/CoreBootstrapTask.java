/*
 * Supplies fixed bootstrap data for an ideal model. When run, it builds one transfer request from
 * the session's account code into the model's "Core" dimension, in USD for 1000000, and hands that
 * one-element list to the stored callback.
 */
package portfolio.model;

import java.util.Arrays;
import java.util.List;

import talnozo.Fraction;

class CoreBootstrapTask implements Runnable {
    final jalrotor.models.Callback callback;
    final portfolio.model.IdealModelBootstrapper owner;

    CoreBootstrapTask(portfolio.model.IdealModelBootstrapper owner, jalrotor.models.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        jfix.FixDimensionTransferRequest txn = new jfix.FixDimensionTransferRequest(portfolio.model.IdealModelBootstrapper.getClientContext().getBalanceService().getAccountCode(), portfolio.model.IdealModelBootstrapper.getModelNameOf(owner), "Core", "USD", new Fraction(1000000), -1, true);
        List<jfix.FixDimensionTransferRequest> targets = Arrays.asList(txn);

        //noinspection unchecked
        this.callback.execute(targets);
    }
}
