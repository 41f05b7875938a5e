package feature.pricehistory;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.ChangeableRow;

import pelbetec.selection.Context;
import pelbetec.selection.SelectionEvent;

import jtable.row.BaseRowTable;

import trader.common.data.ContextTransferHandler;

public class PriceHistoryTransferHandler extends ContextTransferHandler {

    /**
     * Adds the contract of the first dropped row, which must be a changeable row
     */
    @Override
    protected void importRows(JComponent copyFrom, OrderRow [] selectedEntities) {
        
        // Only the first row is ever used. In this branch an empty selection or a first row that
        // is not a ChangeableRow adds nothing.
        if (PriceHistoryRow.flowKeys() == null) {
        
            if (selectedEntities.length <= 0) {
                return;
            }
            
            OrderRow row = selectedEntities[0];
            
            if ( !(row instanceof ChangeableRow)) {
                return;
            }
            
        }
        else if (selectedEntities.length == 0) {
            return;
        }
        
        // A row without a contract is skipped silently.
        if (selectedEntities[0].getContract() != null) {
            addRowToTarget(copyFrom, selectedEntities[0].getContract());
        }
    }

    @Override
    public Context getContext(BaseRowTable table) {
        return Context.PRICE_HISTORY;
    }

    /**
     * Add the first selected contract unless the context is price history
     */
    @Override
    protected void importContracts(JComponent copyFrom, Contract2 [] contracts, Context context) {
        
        if (PriceHistoryRow.flowKeys() == null) {
        
            if (context == null) {
                return;
            }
            
        }
        
        // Contracts dragged from a price history context are not added again.
        if (context.isPriceHistory()) {
            // nothing to do
            return;
        }
        
        // Only the first contract is added, so callers must pass a non-empty array.
        addRowToTarget(copyFrom, contracts[0]);
    }
    
    /**
     * Sends the contract to the nearest ContractDropComponent's panel. If the drop target has no such
     * ancestor, it goes to the application-wide price history feature instead.
     */
    private void addRowToTarget(Component focus, Contract2 selectedContract) {
        
        ContractDropComponent handler = null;
        // The drop component may be the handler itself or nested somewhere inside it.
        if (!(focus instanceof ContractDropComponent)) {
            
            // search the lineage for the correct component
            handler = (ContractDropComponent)SwingUtilities.getAncestorOfClass(ContractDropComponent.class, focus);
            
        }
        else {
            handler = (ContractDropComponent)focus;
        }
        
        if (handler != null) {
            handler.getPanel().getContractTarget().addContract(selectedContract);
        }
        else {
            ((PriceHistoryContractReceiver)getApplication().getFeatures().getPriceHistory()).addContract(selectedContract, new SelectionEvent(null));
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // A null Transferable means nothing is exported, so this handler only accepts drops.
        return null;
    }

}
