/*
 * Animates one table row's height in steps, growing it toward the table's default row height or
 * shrinking it toward zero. In the normal flow, once a collapse brings the height down to 1 or
 * less, the row's item is removed from the model and child-order rows get the default height back.
 * onFinish restores the base height on the animated row index.
 */
package jclient;

import javax.swing.JComponent;

import jutils.thread.ComponentAnimation;

class RowHeightAnimation extends ComponentAnimation<JComponent> {
    final int baseRowHeight;
    OrderRow item;
    final int row;
    final boolean expanding;
    final CustomTable table;

    RowHeightAnimation(CustomTable table1, final int paramInt, final boolean expanding) {
        super(table1, 5, 10);
        this.table = table1;
        this.row = paramInt;
        this.baseRowHeight = table1.getRowHeight();
        this.item = CustomTable.tableModel(table1).getRowAt(paramInt);
        this.expanding = expanding;
    }

    @Override
    protected void onFinish() {
        table.setRowHeight(row, baseRowHeight);
    }

    @Override
    protected void onStep(final double paramDouble) {
        final boolean normalFlow = ClientContext.isNormalFlow();
        // Progress scales the height. With a base of 20 at progress 0.25, this gives 5 when
        // expanding and (int)(20*0.75)=15 when collapsing.
        final int n = (int)((baseRowHeight) * (expanding ? paramDouble : (1.0D - paramDouble)));
        if (normalFlow) {
            // JTable rejects heights below 1, so values of 1 or less are never set here.
            if (n > 1) {
                this.table.setRowHeight(this.row, n);
                this.table.resizeAndRepaint();
                return;
            }
            // collapsed completely: drop the row and restore the height of the remaining child rows
            if (!expanding && item != null) {
                CustomTable.tableModel(table).removeRow(item);
                // Cleared so the removal and the height reset run only once, even if later steps
                // arrive.
                item = null;
                for (int i1 = 0; i1 < CustomTable.tableModel(table).getRowCount(); i1++) {
                    if (CustomTable.tableModel(table).getRowAt(i1) instanceof ChildOrder
                            && this.table.getRowHeight(i1) != this.baseRowHeight)
                        this.table.setRowHeight(i1, this.baseRowHeight);
                }
            }
        }
        table.resizeAndRepaint();
    }

    @Override
    protected void afterFinish() {
        // In the normal flow, the finished row and the one after it are selected only after an
        // expansion.
        if (!ClientContext.isAlternateFlow() && !expanding)
            return;
        table.setRowSelectionInterval(row, row + 1);
    }
}
