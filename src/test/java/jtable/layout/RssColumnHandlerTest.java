package jtable.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import jclient.AppContext;
import jclient.ChildOrder;
import jclient.Contract2;
import jcolumn.ColumnIds;
import jcolumn.FixedDummyColumn;
import jcolumn.Layout;

/** News subscriptions of a table's rows follow whether its layout shows a news column. */
class RssColumnHandlerTest {

    private final RssColumnHandler handler = new RssColumnHandler();

    static final class Row extends ChildOrder {
        final AtomicInteger refreshes = new AtomicInteger();
        Row(Contract2 contract) {
            super(null);
            setContract(contract);
        }
        @Override public void refresh() { refreshes.incrementAndGet(); }
    }

    private static Contract2 news(int conid) {
        Contract2 c = new Contract2(conid, "T21N" + conid, null, "SMART", "USD");
        c.setNewsSource("BRFG");
        return c;
    }

    private static Layout layout(boolean withNews) {
        Layout layout = new Layout("T21Rss" + withNews);
        if (withNews) layout.columns().add(new FixedDummyColumn(ColumnIds.RSS_IDS[0]));
        return layout;
    }

    private static LayoutTable<Object> table(Layout layout, Row... rows) {
        LayoutTableView<Object> view = new LayoutTableView<>(layout, null, false);
        for (Row r : rows) view.insertRow(r, view.getRowCount());
        return new LayoutTable<>(view);
    }

    /** Waits until the task queue has run what was posted before. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppContext.getTaskQueue().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    void reloadWithANewsColumnActivatesAndSubscribesEachRowThenRefreshesIt() throws Exception {
        Contract2 c = news(9101);
        Row row = new Row(c);
        Layout layout = layout(true);
        assertTrue(handler.hasSpecialColumn(layout));
        handler.reload(layout, table(layout, row, new Row(Contract2.EMPTY)));
        drain();
        assertTrue(handler.getRssHandle().isActive());
        assertEquals(List.of(c), handler.getRssHandle().getContracts());
        assertEquals(1, row.refreshes.get());
    }

    @Test
    void startSubscribesTheRowsAndRefreshesThoseWhoseContractHasNews() throws Exception {
        Contract2 c = news(9105);
        Row newsRow = new Row(c);
        Row plainRow = new Row(new Contract2(9106, "T21P", null, "SMART", "USD"));
        Layout layout = layout(true);
        handler.start(layout, table(layout, newsRow, plainRow));
        drain();
        assertEquals(2, handler.getRssHandle().getContracts().size());
        assertEquals(2, newsRow.refreshes.get());
        assertEquals(1, plainRow.refreshes.get());
    }

    @Test
    void withoutANewsColumnNothingIsSubscribedAndTheHandleStaysInactive() throws Exception {
        Layout layout = layout(false);
        assertFalse(handler.hasSpecialColumn(layout));
        handler.reload(layout, table(layout, new Row(news(9102))));
        drain();
        assertFalse(handler.getRssHandle().isActive());
        assertTrue(handler.getRssHandle().getContracts().isEmpty());
    }

    @Test
    void rowsAddedAndRemovedSubscribeAndUnsubscribeTheirContracts() throws Exception {
        Contract2 c = news(9103);
        Row row = new Row(c);
        handler.onRowAdded(row);
        drain();
        assertEquals(List.of(c), handler.getRssHandle().getContracts());
        assertEquals(1, row.refreshes.get());
        handler.onRowRemoved(row);
        drain();
        assertTrue(handler.getRssHandle().getContracts().isEmpty());
    }

    @Test
    void theDelayedRefreshDeactivatesAndDropsTheRowsOfANewsLayout() throws Exception {
        Contract2 c = news(9104);
        Row row = new Row(c);
        Layout layout = layout(true);
        LayoutTable<Object> table = table(layout, row);
        handler.reload(layout, table);
        drain();
        new RefreshTask(handler, layout, table).run();
        drain();
        assertFalse(handler.getRssHandle().isActive());
        assertTrue(handler.getRssHandle().getContracts().isEmpty());
    }
}
