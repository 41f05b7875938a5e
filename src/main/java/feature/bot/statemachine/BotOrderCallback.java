/*
 * Order-change listener that records the added and removed orders on a MarketplaceImporter and
 * then applies the change. When pending work exists, it first requests the new contract's details
 * and lets a ClearingComboBox carry on with the same arguments.
 */
package feature.bot.statemachine;

import java.util.Set;

import jclient.BaseRecord;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import trader.common.OrdersChangeListener;

class BotOrderCallback implements OrdersChangeListener {

    final MarketplaceImporter stateHolder;

    BotOrderCallback(MarketplaceImporter stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public void onOrdersChanged(Contract2 oldCntrct, Contract2 newCntrct,
          Set<Contract2> addedOrders,
          Set<Contract2> removedOrders,
          AccessLevelListener<RecordEvent> orderListener, AccessLevelListener<BaseRecord> orderRecordRestrictions) {
        String o = StateHandler.token();
        // The added and removed sets are stored before any branch, so both the immediate path and
        // the deferred path see them.
        MarketplaceImporter.setAdded(stateHolder, addedOrders);
        MarketplaceImporter.setRemoved(stateHolder, removedOrders);
        if (o != null) {
            // With pending items and a non-null StateHandler.token(), applyChange does not run
            // here; the contract lookup callback takes over.
            if (!MarketplaceImporter.getPending(stateHolder).isEmpty()) {
                ClientContext.getInstance().getContractLookup().request(newCntrct.getId(), newCntrct.getExchange(), new ClearingComboBox(this, newCntrct, addedOrders,
                        removedOrders, orderListener, orderRecordRestrictions));
                if (o != null) {
                    return;
                }
            }
        }
        MarketplaceImporter.applyChange(stateHolder, oldCntrct, newCntrct, addedOrders, removedOrders, orderListener, orderRecordRestrictions);
    }
}
