package feature.fx.matrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.fx.cell.FxCell;
import jclient.ClientContext;

/** Dragging a currency's column in the matrix moves that currency, its row going along. */
class MouseDragRunnableTest {
    { ClientContext.install(new ClientContext(null)); }
    private FxMatrixTable matrix;
    @AfterEach void uninstall() { ClientContext.install(null); }

    private static void flush() throws Exception { for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { }); }

    private void mouse(int id, int column) throws Exception {
        // default column width is 75; aim at the middle of the column
        int x = column * 75 + 30;
        int mods = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        SwingUtilities.invokeAndWait(() -> matrix.dispatchEvent(
                new MouseEvent(matrix, id, System.currentTimeMillis(), mods, x, 5, 1, false, MouseEvent.BUTTON1)));
        flush();
    }

    private String cellAt(int row, int column) {
        FxCell cell = (FxCell) matrix.getValueAt(row, column);
        return cell == null ? "-" : cell.getBaseCurrency() + "/" + cell.getQuoteCurrency();
    }

    @Test
    void draggedCurrencyMovesWithItsRowAndOnlyWhileADragRuns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            matrix = new FxMatrixTable();
            ArColumns columns = new ArColumns();
            for (String name : List.of("USD", "EUR", "GBP")) columns.add(new FxMatrixColumn(name));
            matrix.applyConfig(new FxMatrixConfig(columns));
        });
        flush();
        mouse(MouseEvent.MOUSE_PRESSED, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 3);
        assertEquals(List.of("EUR", "GBP", "USD"), matrix.getCurrencies());
        assertEquals("USD", matrix.getValueAt(2, 0));
        assertEquals("USD/EUR", cellAt(2, 1));
        assertEquals("GBP/USD", cellAt(1, 3));
        assertEquals("-", cellAt(2, 3));
        // onto the currency-name column, and after the release, nothing moves
        mouse(MouseEvent.MOUSE_DRAGGED, 0);
        mouse(MouseEvent.MOUSE_RELEASED, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, 1);
        assertEquals(List.of("EUR", "GBP", "USD"), matrix.getCurrencies());
    }
}
