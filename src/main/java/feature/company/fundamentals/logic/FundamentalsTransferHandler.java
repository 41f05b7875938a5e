/*
 * Drag-and-drop handler for the fundamentals window. Imported rows or contracts select their first
 * contract in the model's table. A contract rejected by the instrument filter is replaced by
 * Contract2.FALLBACK_CONTRACT, and the state is told the view applies only to stocks. Export works
 * only from an OptionChainTable after setContract has supplied a contract, and exportDone clears
 * it again.
 */
package feature.company.fundamentals.logic;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.OrderRow;

import pelbetec.selection.Context;

import jtable.row.BaseRowTable;

import trader.common.data.ContractTransferHandler;
import trader.common.data.ContractTransferable;
import trader.option.gui.OptionChainTable;

public class FundamentalsTransferHandler extends ContractTransferHandler {

    /**
     * Set by setContract, read by createTransferable and cleared by exportDone, so each export
     * needs a fresh setContract call.
     */
    private Contract2 contract;
    private FundamentalsModel model;

    public FundamentalsTransferHandler(FundamentalsModel fundamentalsmodel) {
        model = fundamentalsmodel;
    }

    @Override
    protected void importRows(JComponent jcomponent, OrderRow aorderrow[]) {
        int guard[] = FundamentalsManager.getGuardFlags();
        boolean flag = aorderrow[0] instanceof ChangeableRow;
        Contract2 contract2;
check:
        {
            if(guard == null) {
                if(!flag) {
                    return;
                }
                contract2 = aorderrow[0].getContract();
                if(guard != null) {
                    break check;
                }
                flag = Contract2.isNull(contract2);
            }
            if(flag) {
                return;
            }
            contract2 = aorderrow[0].getContract();
        }
        // A contract outside the instrument filter is swapped for the fallback contract, so the
        // table still gets a selection, and the user-facing state is notified.
        if(guard == null) {
            if(!getClientContext().getInstruments().getFilter().isAvailable(contract2)) {
                contract2 = Contract2.FALLBACK_CONTRACT;
                onlyAvailableForStocks();
            }
        }
        model.getTable().select(contract2, null);
    }

    /**
     * Does nothing when the model has no state yet.
     */
    private void onlyAvailableForStocks() {
        int guard[] = FundamentalsManager.getGuardFlags();
        FundamentalsState state = model.getState();
        FundamentalsState checked = state;
        if(guard == null) {
            if(checked == null) {
                return;
            }
            checked = state;
        }
        checked.onlyAvailableForStocks();
    }

    @Override
    public boolean canImport(JComponent jcomponent, DataFlavor adataflavor[]) {
        return super.canImport(jcomponent, adataflavor);
    }

    @Override
    public Context getContext(BaseRowTable baserowtable) {
        return Context.FUNDAMENTALS_QUOTE_TABLE;
    }

    @Override
    public int getSourceActions(JComponent jcomponent) {
        // 3 is TransferHandler.COPY_OR_MOVE.
        return 3;
    }

    public void setContract(Contract2 contract2) {
        contract = contract2;
    }

    @Override
    protected Transferable createTransferable(JComponent jcomponent) {
        // Only an OptionChainTable can export, and only while a contract is set; the transferable
        // carries the OPTION_TRADER context.
        return jcomponent instanceof OptionChainTable && contract != null ? new ContractTransferable(contract, Context.OPTION_TRADER)
                : null;
    }

    @Override
    protected void exportDone(JComponent jcomponent, Transferable transferable, int i) {
        contract = null;
    }

    @Override
    protected void importContracts(JComponent jcomponent, Contract2 acontract2[], Context context1) {
        int guard[] = FundamentalsManager.getGuardFlags();
        Context checked = context1;
        if(guard == null) {
            if(checked == null) {
                return;
            }
            checked = context1;
        }
        if(!checked.isFundamentals()) {
            Contract2 contracts[] = acontract2;
            if(guard == null) {
                if(contracts == null) {
                    return;
                }
                contracts = acontract2;
            }
            if(guard == null) {
                if(contracts.length <= 0) {
                    return;
                }
                contracts = acontract2;
            }
            Contract2 contract2 = contracts[0];
            if(guard == null) {
                if(!getClientContext().getInstruments().getFilter().isAvailable(contract2)) {
                    contract2 = Contract2.FALLBACK_CONTRACT;
                    onlyAvailableForStocks();
                }
            }
            model.getTable().select(contract2, null);
        }
    }
}
