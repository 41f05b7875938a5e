/*
 * Receives the transfers computed for an IdealModelBootstrap and chooses its next step. A null
 * list finishes the bootstrap with CalculationError. An empty list means nothing has to move, so
 * an UPDATE_MODEL request marks the model POPULATED. Otherwise the transfers are applied.
 */
package portfolio.model;

import java.util.List;

import jfix.FixDimensionRequest;
import jfix.FixDimensionRequest.RequestType;

import jfix.FixDimensionTransferRequest;

import jalrotor.models.Callback;

class ModelDataHandler implements Callback<List<FixDimensionTransferRequest>> {
   final IdealModelBootstrap owner;

   ModelDataHandler(IdealModelBootstrap owner) {
      this.owner = owner;
   }

   @Override
   public void execute(List<FixDimensionTransferRequest> transfers) {
      String[] sentinel = ModelInstance.getSentinel();
      if(sentinel != null) {
         if(transfers == null) {
            IdealModelBootstrap.finish(this.owner, IdealModelsManager$BootstrapResult.CalculationError);
            return;
         }
      }

      if(transfers.isEmpty()) {
         IdealModelBootstrap.sendRequest(this.owner, FixDimensionRequest.RequestType.UPDATE_MODEL, IdealModelsManager$IdealState.POPULATED);
         if(sentinel != null) {
            return;
         }
      }

      IdealModelBootstrap.applyTransfers(this.owner, transfers);
   }
}
