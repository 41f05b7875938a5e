package jclient.scale;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The scale trader cells: total rows in the layout's summary colours, order rows white on black, names left. */
class ScaleCellRendererTest {

    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) return (JTable) child;
            if (child instanceof Container) {
                JTable found = table((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JLabel cell(JTable table, int row, int column) {
        return (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    @Test
    void totalRowsTakeTheSummaryColoursAndOrderRowsBlack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            Order order = new Order(new Contract2(8421, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
            order.setFlag(Order.Flag.SCALE, true);
            order.setSide('B');
            order.setQuantity(new Fraction(100L));
            order.setLimitPrice(10);
            panel.onOrder(order);
            JTable table = table(panel);
            assertEquals(2, table.getRowCount(), "a total row and the order row");
            Layout layout = LayoutKeys.SCALE_TRADER.getLayout();

            JLabel total = cell(table, 0, 0);
            assertEquals(layout.getSummaryForeground(), total.getForeground());
            assertEquals(layout.getSummaryBackground(), total.getBackground());
            assertNotEquals(Color.black, total.getBackground());
            assertEquals(SwingConstants.LEFT, total.getHorizontalAlignment());

            JLabel order1 = cell(table, 1, 2);
            assertEquals(Color.white, order1.getForeground());
            assertEquals(Color.black, order1.getBackground());
            assertEquals(SwingConstants.RIGHT, order1.getHorizontalAlignment());
        });
    }
}
