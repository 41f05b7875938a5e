package trader.option.gui;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.SharedTickerColumn;

/**
 * The plain description column of the option tables: the strike of each row's option, without
 * the contract colouring the other ticker columns apply.
 */
public abstract class SimpleDescriptionColumn extends SharedTickerColumn {

    /** A description column in the place of the given column: same id and width. */
    protected SimpleDescriptionColumn(Column source) {
        super(source.getColumnId(), source.getWidth());
    }

    /** The text shown for the row's option: its strike in the contract's price format. */
    protected String formatStrikeText(Contract2 contract, OrderRow row) {
        if (Contract2.isEmpty(contract)) {
            return "";
        }
        return contract.getRules().format(contract.getStrike());
    }

    /** The renderer of cells with a hint; one shared panel, made on first use. */
    private HeaderPanel hintRenderer;
    /** The row whose header was clicked last; null before any click. */
    private volatile Object clickedRow;

    /** The renderer of the cells that show a hint after their text. */
    public HeaderPanel getHintRenderer(jtable.basic.CellContext context) {
        if (hintRenderer == null) {
            hintRenderer = new HeaderPanel();
        }
        return hintRenderer;
    }

    /** Whether the column's cells are highlighted together with their row. */
    public boolean isHighlightEnabled() {
        return true;
    }

    /** Whether the text is centered in its cell; left-aligned unless a column says otherwise. */
    protected boolean isCentered() {
        return false;
    }

    /** Called when the header cell of a row is clicked: the row is kept and the cells are drawn again. */
    public void onHeaderClick(jtable.basic.CellContext context, Object row, java.awt.event.MouseEvent e) {
        clickedRow = row;
        if (context != null) {
            context.fireTableDataChanged();
        }
    }

    /** The row whose header was clicked last; null before any click. */
    public Object getClickedRow() {
        return clickedRow;
    }

    /** The market-data preference of the row: its own when it gives one, else a fresh subscription. */
    protected jclient.record.KeepAlivePreference computePreference(Object row) {
        return jclient.record.KeepAlivePreference.resolve(row);
    }
}
