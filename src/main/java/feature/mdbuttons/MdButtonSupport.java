package feature.mdbuttons;

import java.util.Map;
import java.util.WeakHashMap;

import jclient.Contract;
import jclient.TickerController;
import veldaren.table.sparse.SparseTable;

/**
 * Market data buttons of sparse tables (ticket headers): the contract the buttons of a table act
 * on. A table is held only weakly, so tables that are gone drop out by themselves.
 */
public final class MdButtonSupport {

    private static final Map<SparseTable, Contract> CONTRACTS = new WeakHashMap<>();

    private MdButtonSupport() {
    }

    /** Lets the table's buttons act on the contract and repaints them; an empty contract unbinds them. */
    public static void applyContract(Contract contract, SparseTable table) {
        if (table == null) {
            return;
        }
        synchronized (CONTRACTS) {
            if (Contract.isEmpty(contract)) {
                CONTRACTS.remove(table);
            } else {
                CONTRACTS.put(table, contract);
            }
        }
        table.repaint();
    }

    /** Brings the table's buttons in step with the contract the controller shows. */
    public static void updateButtons(TickerController controller, SparseTable table) {
        if (controller == null || table == null) {
            return;
        }
        applyContract(controller.getSelectedContract(), table);
        if (table.isReady()) {
            table.getDataModel().fireTableDataChanged();
        }
    }

    /** The contract the table's buttons act on, or null. */
    public static Contract contractOf(SparseTable table) {
        synchronized (CONTRACTS) {
            return CONTRACTS.get(table);
        }
    }
}
