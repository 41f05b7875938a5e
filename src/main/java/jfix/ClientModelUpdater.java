/*
 * Delivers a model-change notice to the listeners queued on a ContractInfo2: each dispatch drains
 * the pending set and, for each listener, runs onChanged with the current model and an empty kinds
 * set under the owner session's client id.
 */
package jfix;

import jalrotor.models.ModelsListener;

import java.util.Collections;
import java.util.Set;

class ClientModelUpdater extends ModelHandler<SaveTargetsButton> {
    final ContractInfo2 owner;

    /**
     * w becomes the owner field that dispatch reads; the SaveTargetsButton parameter goes only to
     * the superclass.
     */
    ClientModelUpdater(ContractInfo2 w, SaveTargetsButton owner) {
        super(owner);
        this.owner = w;
    }

    @Override
    public void dispatch(ModelEvent event) {
        Set kinds = Collections.emptySet();

        // the pending listeners are taken and cleared, so each is notified only once
        Set models = ContractInfo2.getPendingListeners(owner);

        ContractInfo2.setPendingListeners(owner, null);

        if (models == null) return;

        for (ModelsListener lis : (Set<ModelsListener>) models) {
            iserver.LicenseCheck.getInstance().runForClient(
                    ContractInfo2.getSession(owner).clientId(), () -> notifyModel(lis, kinds));
        }
    }

    private void notifyModel(ModelsListener lis, Set kinds) {
        lis.onChanged(ContractInfo2.getModel(owner), kinds);
    }
}
