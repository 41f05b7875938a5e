/*
 * Loads both snapshots before an update, stores the comparison report on the repair and passes the
 * transfers from PositionDiffer to the caller's callback.
 */
package portfolio.model;

import java.util.List;

import ji18n.Language;

import jalrotor.models.Callback;

class UpdateModelQuery extends AbstractModelQuery {
   final Callback callback;

   UpdateModelQuery(IdealModelRepair repair, Callback callback) {
      super(repair);
      this.callback = callback;
   }

   @Override
   void onDataReady(ModelSnapshot ideal, ModelSnapshot real) {
      IdealModelRepair.getProgressPanel(this.repair).setTitleTextSafe(Language.get("Updating_Ideal_Model"));
      IdealModelRepair.setReport(this.repair, IdealModelRepair.createReport(this.repair, ideal, real));
      // The real snapshot is passed before the ideal one; the resulting list reaches the callback
      // unchanged.
      List transfers = PositionDiffer.diffPositions(IdealModelRepair.getModelName(this.repair), real, ideal, false);
      this.callback.execute(transfers);
   }
}
