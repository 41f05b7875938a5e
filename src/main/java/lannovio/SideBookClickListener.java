/*
 * Maps a left click on a row of the side book table to the matching row in the panel's quote
 * table, then selects that row and scrolls to it. The clicked row is matched by its order. A
 * market quote without an order is matched by its instrument's symbol instead. Nothing happens
 * when either table is missing or no match is found.
 */
package lannovio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import feature.integratedticket.marketdepth.MarketQuote;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jtable.row.BaseRowTable;

import trader.common.quote.QuoteTable;

/**
 * Follows clicks on a side of the book: the row of the clicked order, or else of the clicked
 * quote's contract, is selected in the panel's quote table.
 */
class SideBookClickListener extends MouseAdapter {

    private final SideBookPanel panel;

    SideBookClickListener(SideBookPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        OneSideBookTable table = SideBookPanel.tableOf(panel);
        QuoteTable quotes = SideBookPanel.quoteTableOf(panel);
        if (table == null || quotes == null || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        int viewRow = table.rowAtPoint(e.getPoint());
        if (viewRow < 0 || !(table.getModel() instanceof BaseRowTable)) {
            return;
        }
        // The view row is converted to a model index because the table may be sorted or filtered,
        // and getRow takes model indexes.
        OrderRow clicked = ((BaseRowTable) table.getModel()).getRow(table.convertRowIndexToModel(viewRow));
        if (clicked == null) {
            return;
        }
        BaseRowTable quoteRows = quotes.getTableModel();
        Order order = clicked.getOrder();
        int index = -1;
        if (!Order.isEmpty(order)) {
            index = quoteRows.indexOfRow(order);
        } else if (clicked instanceof MarketQuote) {
            Contract2 contract = ((MarketQuote) clicked).getInstrument();
            if (!Contract2.isEmpty(contract)) {
                index = quoteRows.findRowIndex(contract.getSymbol());
            }
        }
        // Also rejects an index past the quote table's row count. For example, index 5 with 5 rows
        // is rejected.
        if (index < 0 || index >= quotes.getRowCount()) {
            return;
        }
        // indexOfRow and findRowIndex give model indexes, while selection and cell rectangles use
        // view rows.
        int quoteRow = quotes.convertRowIndexToView(index);
        quotes.getSelectionModel().setSelectionInterval(quoteRow, quoteRow);
        quotes.scrollRectToVisible(quotes.getCellRect(quoteRow, 0, true));
    }
}
