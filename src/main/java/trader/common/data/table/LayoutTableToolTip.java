/*
 * A table header whose tooltip is the title from the layout table's column config helper, falling
 * back to the header's default tooltip when there is no helper or the title is null.
 */
package trader.common.data.table;

import java.awt.event.MouseEvent;

import jtable.basic.CustomTableHeader;

class LayoutTableToolTip extends CustomTableHeader {
    final LayoutTableBase layoutTable;

    LayoutTableToolTip(LayoutTableBase layoutTable) {
        this.layoutTable = layoutTable;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = this.layoutTable.columnConfigHelper() == null ? null : this.layoutTable.columnConfigHelper().getTitle();
        if (tip == null) {
            tip = super.getToolTipText(e);
        }

        return tip;
    }

    @Override
    public String getToolTipText() {
        // Same lookup and fallback for the overload without an event.
        String tip = this.layoutTable.columnConfigHelper() == null ? null : this.layoutTable.columnConfigHelper().getTitle();
        if (tip == null) {
            tip = super.getToolTipText();
        }

        return tip;
    }
}
