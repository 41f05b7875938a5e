/*
 * Renders balance table cells on top of the base renderer. It tints the row the owning table
 * reports as highlighted and puts a row marker in column 2. When the model is expandable, it maps
 * the view row to its source row. It then shows a warning icon in column 2 of the net liquidation
 * or total cash value row when that row's warning flag is on.
 */
package jalrotor.balance;

import jalrotor.AccountNames;
import jalrotor.base.BaseCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

import jtable.expandable.ExpandableModel;
import trader.common.Icons;

import twslaunch.veldaren.plaf.modern.ModernColorAdjustment;

class BalanceCellRenderer extends BaseCellRenderer
{
    final BalanceTable owner;

    BalanceCellRenderer(BalanceTable owner)
    {
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!(table instanceof BalanceTable))
        {
            return comp;
        }
        // The highlighted row comes from the owner passed to the constructor, not from the table
        // argument, so both must refer to the same table for the tint to line up.
        boolean foo = row == BalanceTable.getHighlightedRow(owner);
        if (foo)
        {
            setBackground(ModernColorAdjustment.adjustColor(
                    UIManager.getColor("ModernSystemyellow"), ModernColorAdjustment.OPACITY_30));
            if (column == 2)
                setIcon(Icons.ROW_MARKER.getIcon());
        }

        boolean b1 = table.getModel() instanceof ExpandableModel;
        if (!b1)
        {
            return comp;
        }
        // Rows with no source row map to -1 and get no warning icon, though a highlight set above
        // stays.
        int nRow = ((ExpandableModel) table.getModel()).getRowMapper().toSourceRow(row);
        if (nRow == -1)
        {
            return comp;
        }
        String tg = ((ExpandableModel) table.getModel()).getRowKey(nRow);
        // Special values never get a warning icon, whatever the flags say.
        boolean boo = value instanceof twslaunch.trader.common.SpecialValue;
        boolean foo2 = column == 2 && "NetLiquidation".equals(tg);
        foo2 = (foo2) && (!boo);
        foo2 = (foo2) && (AccountNames.warnNetLiquidation());
        if (foo2)
        {
            // Calling setIcon here replaces the row marker set above when the highlighted row is
            // also a warned row.
            setIcon(Icons.WARNING.getIcon());
            return comp;
        }

        boolean isCash = column == 2 && "TotalCashValue".equals(tg);
        isCash = (isCash) && (!boo);
        isCash = (isCash) && (AccountNames.warnTotalCash());
        if (isCash)
        {
            setIcon(Icons.WARNING.getIcon());
        }

        return comp;
    }
}
