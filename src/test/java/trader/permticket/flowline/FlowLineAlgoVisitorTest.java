package trader.permticket.flowline;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jcolumn.MinCompeteSizeColumn;
import jcolumn.Layout;
import jfix.ColumnFilter;
import norrivio.attribs.MinCompeteSize;
import trader.order.proc.OrderAttributeEntry;
import trader.permticket.OrderEntryMode;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.wintab.WintabColorSchemaStyle;

/** Finding an open flow line that already edits an attribute of an order, so the entry goes there. */
class FlowLineAlgoVisitorTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    private FlowLineOrderEntryPanel panel;

    @AfterEach
    void destroyPanel() {
        if (panel != null) {
            panel.destroy();
        }
    }

    private JPanel windowWith(Order order) {
        Layout layout = new Layout("flow line visitor test");
        layout.getColumns().add(new MinCompeteSizeColumn());
        FlowlineController flow = new FlowlineController(layout, AllocationEntryMode.NONE, AllocationEntryMode.NONE.layout(), true, true);
        flow.setOrder(order, null);
        panel = new FlowLineOrderEntryPanel(flow, null, WintabColorSchemaStyle.DEFAULT, 20,
                OrderEntryMode.MODE_1_BUY_SELL_ACTION, new OrderEntryTable(), null);
        JPanel window = new JPanel();
        window.add(panel);
        return window;
    }

    @Test
    void theFlowLineOfTheOrderWithTheAttributesColumnIsFound() {
        Order order = new Order(IBM, "U1234");
        JPanel window = windowWith(order);
        assertTrue(FlowLineOrderEntryPanel.hasEditorIn(window, new OrderAttributeEntry(order, MinCompeteSize.ATTRIBUTE, "1")));
    }

    @Test
    void otherOrdersOrAttributesWithoutColumnAreNotFound() {
        Order order = new Order(IBM, "U1234");
        JPanel window = windowWith(order);
        assertFalse(FlowLineOrderEntryPanel.hasEditorIn(window,
                new OrderAttributeEntry(new Order(IBM, "U1234"), MinCompeteSize.ATTRIBUTE, "1")), "another order");
        assertFalse(FlowLineOrderEntryPanel.hasEditorIn(new JPanel(),
                new OrderAttributeEntry(order, MinCompeteSize.ATTRIBUTE, "1")), "no flow line at all");
    }
}
