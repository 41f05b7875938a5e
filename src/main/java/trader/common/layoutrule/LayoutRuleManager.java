package trader.common.layoutrule;

import java.awt.Component;
import java.util.List;

import jclient.OrderRow;

import jtable.row.BaseRowTable;

/**
 * Applies the row rules of a table model: renderers hand it the component of a cell and it
 * styles the component by the rules the model gives for the row. apply() restyles every row.
 */
public final class LayoutRuleManager {

    private BaseRowTable table;
    private boolean active = true;

    private LayoutRuleManager(BaseRowTable table) {
        this.table = table;
    }

    public static LayoutRuleManager create(BaseRowTable table) {
        return new LayoutRuleManager(table);
    }

    /** Styles the component rendering a cell of the model row by that row's rules. */
    public void style(int modelRow, Component component) {
        BaseRowTable t = table;
        if (!active || t == null || modelRow < 0 || modelRow >= t.getRowCount()) {
            return;
        }
        OrderRow row = t.getRow(modelRow);
        for (LayoutRule rule : rulesFor(row)) {
            rule.style(row, component);
        }
    }

    /** Order rows are styled by their order's side, state and activity; other rows not at all. */
    private static List<LayoutRule> rulesFor(OrderRow row) {
        return row == null || row.getOrder() == null ? List.of()
                : List.of(LayoutRule.ORDER_BACKGROUND, LayoutRule.ORDER_FOREGROUND, LayoutRule.ORDER_FONT);
    }

    /** Restyles every row: the views repaint them through style(). */
    public void apply() {
        BaseRowTable t = table;
        if (active && t != null && t.getRowCount() > 0) {
            t.fireTableRowsUpdated(0, t.getRowCount() - 1);
        }
    }

    /** Stops styling until apply() is called after a new create(). */
    public void release() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    /** Releases the manager and drops the model. */
    public void destroy() {
        release();
        table = null;
    }
}
