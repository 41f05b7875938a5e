/*
 * Shows position buckets in a table whose preferred width depends on the column count, and removes
 * itself from its owner's layout when it is destroyed.
 */
package portfolio.model;

import java.awt.Dimension;

import javax.swing.table.TableColumnModel;

import jtable.basic.CellContext;
import jtable.basic.TableView;

class AccountsTable extends TableView<PositionBucket> {
    final CurrencySelectionTableModel owner;

    AccountsTable( CurrencySelectionTableModel owner, CellContext context, TableColumnModel columnModel ) {
        super( context, columnModel );
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        boolean skip = AccessPredicate.state() == null;
        int width = this.getColumnCount();
        if (!skip) {
            // Example: three columns give 440 and two give 220. With a null access state, the
            // column count itself becomes the width, so three columns give 3.
            width = width > 2 ? 440 : 220;
        }
        Dimension size = super.getPreferredSize();
        size.width = width;
        return size;
    }

    @Override
    public void destroy() {
        CurrencySelectionTableModel.getLayout( this.owner ).removeTable( this );
        super.destroy();
    }
}
