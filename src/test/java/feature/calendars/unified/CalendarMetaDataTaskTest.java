/*
 * Checks what happens when filter meta data arrives. receive sets the context's contract and hands
 * a parsed two-filter meta set to a CalendarMetaDataLoader wrapping a MetaDataRequestTask. It then
 * waits for the event thread and asserts that the meta set is stored and META_DATA_LOADED fired. A
 * stock contract then fills the symbol filter with its symbol, while a cash contract fires WARNING
 * and leaves the filter empty.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.shared.meta.CalendarFilterSet;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import veldaren.wintab.WintabEventListener;

/** The calendar's meta data arriving: kept in the context, a preselected stock fills the symbol filter once. */
class CalendarMetaDataTaskTest {
    /**
     * There are two filters, symbol and country; symbol is the key that a stock contract fills.
     */
    private static final String META = "{\"filters\":[{\"key\":\"symbol\",\"title\":\"Symbol\"},{\"key\":\"country\",\"title\":\"Country\"}]}";
    private final UnifiedCalendarModel model = new UnifiedCalendarModel(new UnifiedCalendarContent());
    private final CalendarContext context = model.getContext();
    private final List<CalendarModelEvent.Type> heard = new ArrayList<>();

    CalendarMetaDataTaskTest() {
        model.addListener(WintabEventListener.of(e -> heard.add(((CalendarModelEvent) e).getType())));
    }

    @AfterEach
    void destroy() {
        model.destroy();
    }

    private void receive(Contract2 contract) throws Exception {
        context.setContract(contract);
        CalendarFilterSet meta = CalendarFilterSet.parse(META);
        // The same context is passed as both arguments of the task.
        new CalendarMetaDataLoader(new MetaDataRequestTask(context, context)).onMetaReceived(meta);
        // One empty task on the event thread waits until the work the loader queued before it has
        // run.
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(meta, context.getFilterMeta());
        assertTrue(heard.contains(CalendarModelEvent.Type.META_DATA_LOADED));
    }

    @Test
    void aPreselectedStockFillsTheSymbolFilter() throws Exception {
        receive(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        assertEquals("IBM", context.getFilterData().getValue("symbol"));
        assertFalse(heard.contains(CalendarModelEvent.Type.WARNING));
    }

    @Test
    void anotherKindOfContractIsWarnedAboutAndNotFilled() throws Exception {
        receive(new Contract2(12087792, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD"));
        assertTrue(heard.contains(CalendarModelEvent.Type.WARNING));
        // Even when warned, the context still gets a contract description.
        assertNotNull(context.getContractDesc());
        assertNull(context.getFilterData().getValue("symbol"));
    }
}
