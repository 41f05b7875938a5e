/*
 * Completes a future with the account carried by the first account update it receives, so code
 * waiting on that future can proceed.
 */
package feature.physicaldelivery;

import jalrotor.AccountAdapter;
import jalrotor.AccountUpdate2;

import java.util.concurrent.CompletableFuture;

class PhysicalDeliveryAccountCallback extends AccountAdapter {

    /**
     * The presenter is stored but onUpdate never reads it; the future is the only link back to the
     * waiting code.
     */
    PhysicalDeliveryAccountCallback(PhysicalDeliveryPresenter physicalDeliveryPresenter,
        CompletableFuture future) {
        this.presenter = physicalDeliveryPresenter;
        this.future = future;
    }


    @Override
    public void onUpdate(AccountUpdate2 accountUpdate) {
        this.future.complete(accountUpdate.getAccount());
    }

    final PhysicalDeliveryPresenter presenter;
    final CompletableFuture future;

}
