/*
 * Table layout for the currency selection step, with four columns in order: name, total,
 * percentage and amount. It listens to one table at a time and moves its column listener when the
 * table changes. Only the percentage column can be shown or hidden, with a relayout when its state
 * actually changes.
 */
package portfolio.model;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

class PositionsTransferWizard$CurrencySelectionLayout
extends JtsTableLayout {
    /**
     * Model indexes of the four columns, each matching that column's getModelIndex and the order
     * the constructor adds them.
     */
    private static final int NAME_COLUMN = 0;
    private static final int TOTAL_COLUMN = 1;
    private static final int PERCENT_COLUMN = 2;
    private static final int AMOUNT_COLUMN = 3;
    /**
     * The table currently holding this layout's column listener; null until setTable is first
     * called.
     */
    private AccountsTable table;

    @Override
    public String title() {
        return "PTW.CurrencySelection";
    }

    /**
     * Returns null, unlike title(), which returns the layout key.
     */
    public String getTitle() {
        return null;
    }

    public PositionsTransferWizard$CurrencySelectionLayout() {
        // Each column gets a null access argument, which its constructor ignores.
        this.add(new PositionsTransferWizard$CurrencyNameColumn(null));
        this.add(new PositionsTransferWizard$CurrencyTotalColumn(null));
        this.add(new PositionsTransferWizard$PercentageColumn(null));
        this.add(new PositionsTransferWizard$CurrencyAmountColumn(null));
    }

    /** Applies this layout to the table, in place of the table it was applied to before. */
    public void setTable(AccountsTable table) {
        // The listener is removed from the previous table first, so one layout never feeds two
        // tables.
        if (this.table != null) {
            this.removeColumnListener(this.table);
        }
        this.table = table;
        this.addColumnListener(table);
    }

    /** Stops applying this layout to a table that is going away. */
    public void removeTable(jtable.basic.TableView<?> table) {
        // The table field is left as is, so a later setTable removes the listener from this same
        // table once more.
        this.removeColumnListener(table);
    }

    public void setOptionalColumnsShown(boolean shown) {
        String[] sentinel = ModelInstance.getSentinel();
        boolean changed = false;
        // findColumn(2) is the percentage column and must return a column, since shown() is called
        // on it directly.
        IColumn iColumn = this.findColumn(2);
        boolean current = iColumn.shown();
        if (sentinel != null) {
            if (current != shown) {
                iColumn.setShown(shown);
                changed = true;
            }
            current = changed;
        }
        // With a non-null sentinel, relayout runs only on a real change, e.g. passing true while
        // the column is already shown does nothing.
        if (current) {
            this.relayout();
        }
    }
}
