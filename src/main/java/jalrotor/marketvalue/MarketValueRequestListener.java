/*
 * Keeps a PortfolioTableModel current from account events. Every account update calls the model's
 * static refresh, and a dimension request rebuilds the rows only when it creates or deletes a
 * model.
 */
package jalrotor.marketvalue;

import jalrotor.AccountAdapter;
import jalrotor.AccountUpdate2;
import jalrotor.def.AccountSpec;

import jfix.FixDimensionRequest;
import jfix.FixDimensionRequest.RequestType;

class MarketValueRequestListener extends AccountAdapter {
    final PortfolioTableModel model;

    MarketValueRequestListener(PortfolioTableModel model) {
        this.model = model;
    }

    @Override public void onUpdate(AccountUpdate2 entry) {
        PortfolioTableModel.refresh(model);
    }

    @Override public void onDimensionRequest(
                                             AccountSpec fixDimensions
                                            , FixDimensionRequest.RequestType requestType
                                            , String fixDimensionName) {
        // Other request types are ignored here, so the row set changes only when models are added
        // or removed.
        if (requestType == FixDimensionRequest.RequestType.CREATE_MODEL
            || requestType == FixDimensionRequest.RequestType.DELETE_MODEL) {
            model.rebuildRows();
        }
    }
}
