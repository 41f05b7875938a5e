/*
 * Lists the flow-line editor flavours and decides whether allocation columns are allowed. With the
 * flow flag clear, ALLOCATION and CROSS_ALLOCATION allow them; with the flag set, only ALLOCATION
 * does. The row overloads accept only flavour-aware order rows. With the flag clear, such a row is
 * decided by its flavour; with the flag set, any flavour-aware row is allowed whatever its
 * flavour.
 */
package trader.permticket.flowline;

import jclient.OrderRow;

import veldaren.table.sparse.FlavourAwareRow;

public enum FlowLineOrderEditorFlavour {
    DEFAULT,
    EXTENDED_ORDER_ENTRY,
    CROSS_ALLOCATION,
    ALLOCATION;


    /**
     * A null flavour gives false in both branches.
     */
    public static boolean allowAllocationColumns(FlowLineOrderEditorFlavour flowLineOrderEditorFlavour) {
        boolean disabled = FlowLineOrderEntryPanel.isFlowFlagClear();
        if (disabled) {
            if (flowLineOrderEditorFlavour == ALLOCATION) return true;
            if (flowLineOrderEditorFlavour == CROSS_ALLOCATION) return true;
            return false;
        }
        if (flowLineOrderEditorFlavour != ALLOCATION) return false;
        return true;
    }

    /** Allocation columns apply only to order rows, as for allowAllocationColumns(OrderRow). */
    public static boolean allowAllocationColumns(jclient.TableRow row) {
        return row instanceof OrderRow && allowAllocationColumns((OrderRow) row);
    }

    /**
     * A null row fails the instanceof test and gives false.
     */
    public static boolean allowAllocationColumns(OrderRow orderRow) {
        boolean disabled = FlowLineOrderEntryPanel.isFlowFlagClear();
        boolean allowed = orderRow instanceof FlavourAwareRow;
        if (disabled) {
            if (!allowed) return false;
            allowed = allowAllocationColumns(((FlavourAwareRow)orderRow).getFlavour());
        }
        if (!disabled) return allowed;
        if (!allowed) return false;
        return true;
    }
}
