package feature.blotter.tickets.history;

import java.util.Collections;
import java.util.Objects;
import java.util.function.Consumer;

import jfix.FixOrderStatusRequest;

import talrenex.ExecTableColumnMgr;
import talrenex.history.DetailsCache;
import talrenex.history.HistoryDetails;
import talrenex.history.HistoryQuery;
import talrenex.history.TicketHistoryEntry;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The history model of a ticket history panel: it asks the session's details cache for the
 * ticket's history and shows the entries that come back, for the ticket last shown.
 */
class DefaultHistoryModel extends HistoryModel {

    private final TicketHistoryPanel panel;
    /** The ticket or order id whose entries the rows hold; null while they hold none. */
    private Object shownKey;

    DefaultHistoryModel(final TicketHistoryPanel panel, final ExecTableColumnMgr columnMgr, final WintabColorSchemaStyle cs) {
        super(columnMgr, cs);
        this.panel = panel;
    }

    private static DetailsCache getDetailsCache() {
        return getAppContext().getExecutionServices().getHistoryService().getDetailsCache();
    }

    /** The day range of the panel's ticket details content. */
    @Override
    public int getDayCount() {
        return panel.getContext().getContent().getDayRange();
    }

    @Override
    public void clear() {
        shownKey = null;
        rowsByKey.clear();
        refresh();
    }

    /** The rows take the entries on the query's weekdays. */
    @Override
    public void request(final Consumer<HistoryDetails> consumer, final HistoryQuery query) {
        eventFilter = query;
        getDetailsCache().request(consumer, query);
    }

    @Override
    public void cancel(final Consumer<HistoryDetails> consumer, final HistoryQuery query) {
        getDetailsCache().cancel(consumer, query);
    }

    @Override
    public FixOrderStatusRequest requestStatus(final Consumer<HistoryDetails> consumer, final String orderId) {
        return getDetailsCache().requestStatus(consumer, orderId);
    }

    @Override
    public FixOrderStatusRequest requestGroupStatus(final Consumer<HistoryDetails> consumer, final String groupId) {
        return getDetailsCache().requestGroupStatus(consumer, groupId);
    }

    @Override
    public void addDetails(final Object key, final HistoryDetails details) {
        if (!Objects.equals(key, shownKey)) {
            // The BEGIN marker empties the rows before the new key's entries are placed.
            shownKey = key;
            rowsByKey.clear();
            processItems(Collections.singletonList(TicketHistoryEntry.BEGIN));
        }
        processItems(details.getEntries());
    }

    /** Has the table lay its rows out again with the values they hold now. */
    @Override
    public void revalidate() {
        fireTableDataChanged();
    }

    @Override
    protected void onBatchUpdateBegin() {
        setBatching(true);
    }

    @Override
    protected void onBatchUpdateEnd() {
        setBatching(false);
    }
}
