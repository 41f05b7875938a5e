package trader.common.quote;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JScrollPane;

import jclient.Contract2;

/**
 * A titled quote panel of a dialog: one row per contract quoted, up to a number of rows, shown
 * with a preferred and a smallest number of visible rows.
 */
public class BotAction extends QuotePanel {

    private final int maxQuotes;

    /**
     * A panel titled title that keeps at most maxQuotes rows, shows visibleRows rows but never
     * fewer than minRows, with a gap of padding pixels around the table.
     */
    public static BotAction create(String title, int maxQuotes, int visibleRows, int minRows, int padding) {
        return new BotAction(title, maxQuotes, visibleRows, minRows, padding);
    }

    private BotAction(String title, int maxQuotes, int visibleRows, int minRows, int padding) {
        this.maxQuotes = maxQuotes;
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(padding, padding, padding, padding)));
        JScrollPane scroll = (JScrollPane) getComponent(0);
        JTable table = (JTable) scroll.getViewport().getView();
        int rowHeight = table.getRowHeight();
        int width = table.getPreferredScrollableViewportSize().width;
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(width, rowHeight * visibleRows));
        scroll.getViewport().setMinimumSize(new java.awt.Dimension(0, rowHeight * minRows));
    }

    /** Adds a row for the contract's quote, unless the panel is full. */
    public void addQuote(Contract2 contract) {
        if (getInnerTable().getRowCount() < maxQuotes) {
            getInnerTable().addContract(contract);
        }
    }

    /** Removes every row. */
    public void clear() {
        InnerQuoteTable rows = getInnerTable();
        for (int row = rows.getRowCount() - 1; row >= 0; --row) {
            rows.removeRow(row);
        }
    }
}
