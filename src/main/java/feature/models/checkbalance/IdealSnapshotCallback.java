/*
 * Handles the ideal-snapshot reply for a ModelAccountChecker: it disposes the model instance,
 * stores the snapshot's nlv in the checker's nlv holder, logs it, and then has the checker
 * subscribe to positions.
 */
package feature.models.checkbalance;

import portfolio.model.ModelInstance;
import portfolio.model.ModelSnapshot;

class IdealSnapshotCallback implements jalrotor.models.Callback<ModelSnapshot>
{
    IdealSnapshotCallback(ModelAccountChecker owner, ModelInstance model)
    {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void execute(ModelSnapshot idealSnapshot)
    {
        model.dispose();
        if (idealSnapshot != null) {
            Checks.setNlv(ModelAccountChecker.getModelNlv(owner), idealSnapshot.getNlv());
        } else {
            // When no snapshot arrives, Double.MAX_VALUE is stored in place of a value and the
            // position subscription still goes ahead.
            Checks.setNlv(ModelAccountChecker.getModelNlv(owner), Double.MAX_VALUE);
        }
        CheckBalanceUtils.log("Received ideal model snapshot model %s nlv %s", new Object[]{ModelAccountChecker.getModelName(owner), Checks.getNlv(ModelAccountChecker.getModelNlv(owner))});
        ModelAccountChecker.subscribeToPositionsOf(owner);
    }

    final ModelAccountChecker owner;
    final ModelInstance model;
}
