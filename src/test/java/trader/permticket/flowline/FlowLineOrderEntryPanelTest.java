package trader.permticket.flowline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.Layout;
import jfix.ColumnFilter;
import syvivio.OrderType;
import trader.permticket.OrderEntryMode;
import trader.permticket.embed.EmbedContext;
import veldaren.table.sparse.FlowLineEditor;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.wintab.WintabColorSchemaStyle;

/** The order entry panel of a flow line: its order row, allocation row, column anchors and price clicks. */
class FlowLineOrderEntryPanelTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    private final List<FlowLineOrderEntryPanel> panels = new ArrayList<>();

    @AfterEach
    void destroyPanels() {
        panels.forEach(FlowLineOrderEntryPanel::destroy);
    }

    private static Column column(int id, int width) {
        Column c = new Column(id, null) { };
        c.setWidth(width);
        return c;
    }

    private static FlowlineController flowLine(Order order, AllocationEntryMode mode, Column... columns) {
        Layout layout = new Layout("flow line test");
        for (Column c : columns) {
            layout.getColumns().add(c);
        }
        FlowlineController flow = new FlowlineController(layout, mode, mode.layout(), true, true);
        flow.setOrder(order, null);
        return flow;
    }

    private FlowLineOrderEntryPanel panel(ActionHandler2 flow, OrderEntryTable settings) {
        FlowLineOrderEntryPanel p = new FlowLineOrderEntryPanel(flow, null, WintabColorSchemaStyle.DEFAULT, 20,
                OrderEntryMode.MODE_1_BUY_SELL_ACTION, settings, null);
        panels.add(p);
        return p;
    }

    private static void settle() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theOrderRowFollowsTheFlowLinesOrderVisibilityAndLock() {
        FlowlineController flow = flowLine(new Order(IBM, "U1234"), AllocationEntryMode.NONE);
        OrderEntryTable settings = new OrderEntryTable();
        FlowLineOrderEntryPanel p = panel(flow, settings);
        assertFalse(p.isAllocationAllowed());

        Order next = new Order(IBM, "U1234");
        flow.setOrder(next, null);
        assertSame(next, p.getOrderTable().getOrder());
        assertSame(p.getOrderTable(), settings.getRowData());
        assertTrue(p.isVisible());

        flow.setShown(false);
        assertFalse(p.isVisible());
        flow.setLocked(true);
        assertFalse(p.getMainTable().isCellEditable(0, 0));
    }

    @Test
    void anAllocationOrderGetsItsOwnAllocationRowBelowTheOrderRow() {
        FlowlineController flow = flowLine(new Order(IBM, "Growth"), AllocationEntryMode.FA);
        OrderEntryTable settings = new OrderEntryTable();
        FlowLineOrderEntryPanel p = panel(flow, settings);
        assertTrue(p.isAllocationAllowed());

        Order next = new Order(IBM, "Growth");
        flow.setOrder(next, null);
        // the order row keeps the order's editor; the allocation row shows the order in its own table
        assertSame(p.getOrderTable(), settings.getRowData());
        OrderRow allocationRow = p.getAllocationTable().getDataModel().getSettings().getRowData();
        assertTrue(allocationRow instanceof FlowLineEditor);
        assertEquals(FlowLineOrderEditorFlavour.ALLOCATION, ((FlowLineEditor) allocationRow).getFlavour());
        assertSame(next, allocationRow.getOrder());
        assertTrue(FlowLineOrderEditorFlavour.allowAllocationColumns(allocationRow));
        assertFalse(FlowLineOrderEditorFlavour.allowAllocationColumns(p.getOrderTable()));
    }

    @Test
    void highlightedColumnsAreAnchoredAtTheirMiddleWhileTheTableIsWideEnough() throws Exception {
        FlowlineController flow = flowLine(new Order(IBM, "U1234"), AllocationEntryMode.NONE,
                column(1, 60), column(2, 80), column(3, 50));
        List<FlowLineOrderEditorEvent.Type> heard = new CopyOnWriteArrayList<>();
        flow.addListener((FlowLineListener) e -> heard.add(e.getType()));
        FlowLineOrderEntryPanel p = panel(flow, new OrderEntryTable());
        int gap = p.getMainTable().getColumnModel().getColumnMargin() + p.getMainTable().getCellSpacing(0, 0);

        settle();
        SwingUtilities.invokeAndWait(() -> {
            p.getMainTable().setSize(400, 20);
            p.setHighlightedColumns(Set.of(2));
        });
        settle();
        int left = 60 + gap;
        assertEquals(new EmbedContext(left + 40 + FlowLineOrderEntryPanel.DEFAULT_PADDING, left, left + 80),
                p.getColumnBounds(2));
        assertNull(p.getColumnBounds(1));
        assertTrue(heard.contains(FlowLineOrderEditorEvent.Type.ANCHOR_LOCATION));

        // at 100 pixels or less no column is anchored
        heard.clear();
        SwingUtilities.invokeAndWait(() -> p.getMainTable().setSize(100, 20));
        settle();
        assertNull(p.getColumnBounds(2));
        assertEquals(List.of(FlowLineOrderEditorEvent.Type.ANCHOR_LOCATION), heard);
    }

    @Test
    void aClickedPriceGoesToTheFieldTheOrderTypePrices() {
        Order order = new Order(IBM, "U1234");
        FlowLineOrderEntryPanel p = panel(flowLine(order, AllocationEntryMode.NONE), new OrderEntryTable());

        order.setOrderType(OrderType.LIMIT);
        p.setPriceValue(12.5);
        assertEquals(12.5, order.getLimitPrice(), 1e-9);
        p.setPriceValue(Double.MAX_VALUE);
        assertEquals(12.5, order.getLimitPrice(), 1e-9);

        order.setOrderType(OrderType.STOP);
        p.setPriceValue(11.0);
        assertEquals(11.0, order.getAuxPrice(), 1e-9);
        assertEquals(12.5, order.getLimitPrice(), 1e-9);
    }
}
