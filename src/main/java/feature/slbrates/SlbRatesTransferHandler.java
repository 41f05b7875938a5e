/*
 * Drop handler for SLB rates views. Dropped rows and contracts are reduced to their first contract
 * and passed to dispatch. dispatch retargets the enclosing SLB rates tab, or the target
 * component's own contract or chart tablet, and otherwise opens a new SLB rates window. It exports
 * nothing, and it reports SLB_RATES as the context of its tables.
 */
package feature.slbrates;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.OrderRow;

import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;

import belvalio.chart.ContractSetting;

import jtable.row.BaseRowTable;

import veldaren.wintab.ChartTablet;
import veldaren.wintab.ContractTablet;
import veldaren.wintab.TabletComponent;
import veldaren.wintab.TabletRegistry;

import trader.common.data.SeriesEntry;

/**
 * Handler that passes transferred contracts on to the SLB rates views
 *
 */
public class SlbRatesTransferHandler extends SeriesEntry {
    @Override
    protected void importRows( JComponent jc, OrderRow[] ordersToTransfer) {
        // Only the first row is used, and only when it is a ChangeableRow with a non-null
        // contract; any other drop does nothing.
        if( ordersToTransfer.length <= 0) {
            return;
        }
        OrderRow feeRatesTableRow = ordersToTransfer[0];
        if( feeRatesTableRow instanceof ChangeableRow) {
            if( feeRatesTableRow.getContract() != null) {
                dispatch( jc, ordersToTransfer[0].getContract());
            }
        }
    }
    
    @Override
    protected Transferable createTransferable( JComponent c) {
        // With no transferable created, nothing is exported from these views.
        return null;
    }
    
    @Override
    public int getSourceActions( JComponent sourceComponent) {
        return MOVE | COPY;
    }
    
    @Override
    public Context getContext( BaseRowTable table) {
        return Context.SLB_RATES;
    }
    
    @Override
    protected void importContracts( JComponent jcomponent, Contract2[] contracts, Context context) {
        // A null context and an SLB rates context are both ignored. Otherwise only contracts[0] is
        // dispatched, so the array must hold at least one element.
        if( context != null && !context.isSlbRates()) {
            dispatch( jcomponent, contracts[0]);
        }
    }

    /**
     * Tries the targets in order: the enclosing SLB rates tab, then the component's own contract
     * tablet, and otherwise opens a new SLB rates window for the contract.
     */
    private void dispatch( Component component, Contract2 descriptor) {
        // The SLB rates tab is either the component itself or its nearest ancestor of that class.
        SlbRatesTabState dealerwatchwindow = null;
        if( component instanceof SlbRatesTabState) {
            dealerwatchwindow = ( SlbRatesTabState)component;
        } else {
            dealerwatchwindow = ( SlbRatesTabState)SwingUtilities.getAncestorOfClass(
                SlbRatesTabState.class, component);
        }
        if( dealerwatchwindow != null)  {
            // Setting the contract on the tab's tablet retargets the open tab instead of opening
            // another window.
            TabletRegistry priceladderregistry = dealerwatchwindow.getWintab().getTablet();
            // Assumes the tablet of an SLB rates tab is always a ContractTablet.
            ContractTablet wintab = (ContractTablet) priceladderregistry;
            wintab.setContract( descriptor);
        } else {
            boolean flag = component instanceof TabletComponent;
            if( flag) {
                TabletRegistry w = ((TabletComponent) component).getWintab().getTablet();
                boolean chartsetting =  w instanceof ContractTablet;
                if( chartsetting) {
                    ContractTablet wintab = (ContractTablet) w;
                    // A chart tablet receives the contract wrapped in a ContractSetting; any other
                    // contract tablet receives it directly.
                    if( wintab instanceof ChartTablet) {
                        ChartTablet charttablet = ( ChartTablet)wintab;
                        ContractSetting contractsetting =
                            new ContractSetting( descriptor);
                        charttablet.setContractSetting( contractsetting);
                    } else {
                        wintab.setContract( descriptor);
                    }
                } else {
                    // A tablet that is not a ContractTablet falls back to opening a new SLB rates
                    // window, with a SelectionContext built from null.
                    getClientContext()
                        .getWindowManager().getSlbRatesWindows().open( descriptor, new SelectionContext( null));
                }
            } else {
                // A component that carries no tablet takes the same fallback.
                getClientContext()
                    .getWindowManager().getSlbRatesWindows().open( descriptor, new SelectionContext( null));
            }
        }
    }
}
