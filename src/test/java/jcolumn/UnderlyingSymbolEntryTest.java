/*
 * Adds an UnderlyingColumn to a LayoutTableView on an "n1-entry" layout, backed by a
 * PortfolioDataModel whose two symbol callbacks each append "symbol info" to a list. A padded
 * value set through the view checks that the column's text-field editor hands the trimmed symbol
 * to the model with SELECT_PRODUCT. It also checks that the column keeps the same editor
 * afterwards.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;
import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;

/** A symbol typed into the underlying column of an entry table goes to the table's data model. */
class UnderlyingSymbolEntryTest {

    @Test
    void aTypedSymbolReachesTheDataModel() {
        List<String> entered = new ArrayList<>();
        // Both overrides record alike, so the test passes whichever callback the column uses, and
        // a call to both would leave two entries.
        PortfolioDataModel data = new PortfolioDataModel() {
            @Override
            public void onSymbolInput(String symbol, OrderRow row, SymbolInfo info) {
                entered.add(symbol + " " + info);
            }

            @Override
            public void onSymbolEntered(String symbol, TableRow row, SymbolInfo info) {
                entered.add(symbol + " " + info);
            }
        };
        Layout layout = new Layout("n1-entry");
        UnderlyingColumn column = new UnderlyingColumn();
        column.initialize(ClientContext.getInstance(), layout, 4);
        LayoutTableView<Object> view = new LayoutTableView<>(layout, ColumnResizeStrategy.DEFAULT, data, false);
        // The column is the only one and one empty row follows, so cell (0, 0) is the underlying
        // column's cell on that row.
        view.getColumnLayout().add(column);
        view.addRow(new OrderRow());

        DefaultCellEditor editor = assertInstanceOf(DefaultCellEditor.class, column.getCellEditor());
        assertInstanceOf(JTextField.class, editor.getComponent());

        // The spaces around IBM are dropped before the model sees it, as the expected "IBM " plus
        // info shows.
        view.setValueAt(" IBM ", 0, 0);

        assertEquals(List.of("IBM " + SymbolInfo.SELECT_PRODUCT), entered);
        // The same editor instance is still in place after an edit.
        assertSame(editor, column.getCellEditor());
    }
}
