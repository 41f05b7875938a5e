package feature.quotedetails.data;

import feature.multifetcher.ColumnValue;
import feature.quotedetails.model.QuoteDetailsTileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.MarketBook;
import jclient.record.RecordHandle;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * Follows the market data of a tile's contracts and turns it into the values of the tile's
 * columns: the callback gets every column value of every contract now and after each change of
 * their data (changes arriving together give one call, on the event thread). The columns the
 * tooltip tile type lists for a contract carry the cell's tooltip. destroy stops following.
 */
public class ColumnValueSubscription implements Disposable, RecordHandle {

    private final List<Contract2> contracts;
    private final List<Integer> columnIds = new ArrayList<>();
    private final QuoteDetailsTileType tooltipType;
    private final Consumer<List<ColumnValue>> callback;
    private final AtomicBoolean scheduled = new AtomicBoolean();
    private final AtomicBoolean destroyed = new AtomicBoolean();

    public ColumnValueSubscription(List<Contract2> contracts, List<Integer> columnIds, QuoteDetailsTileType tooltipType,
            Consumer<List<ColumnValue>> callback) {
        this.contracts = contracts == null ? Collections.emptyList() : new ArrayList<>(contracts);
        if (columnIds != null) {
            this.columnIds.addAll(columnIds);
        }
        this.tooltipType = tooltipType;
        this.callback = callback;
        for (Contract2 contract : this.contracts) {
            if (!Contract2.isInvalid(contract)) {
                contract.subscribe(this, MarketBook.DEFAULT_PRIORITY);
            }
        }
        publish();
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public void onRecordChanged(RecordEvent event) {
        if (event == RecordEvent.SUBSCRIBED || event == RecordEvent.UNSUBSCRIBED || destroyed.get()) {
            return;
        }
        if (!scheduled.getAndSet(true)) {
            StringUtils.invokeLater(() -> {
                scheduled.set(false);
                publish();
            });
        }
    }

    private void publish() {
        if (destroyed.get()) {
            return;
        }
        List<ColumnValue> values = new ArrayList<>();
        for (Contract2 contract : contracts) {
            List<Integer> withTooltips = tooltipType == null ? Collections.emptyList() : tooltipType.columns(contract);
            for (Integer columnId : columnIds) {
                ColumnValue value = BatchFetch.readValue(contract, columnId, withTooltips.contains(columnId));
                if (value != null) {
                    values.add(value);
                }
            }
        }
        callback.accept(values);
    }

    @Override
    public void destroy() {
        if (!destroyed.compareAndSet(false, true)) {
            return;
        }
        for (Contract2 contract : contracts) {
            if (!Contract2.isInvalid(contract)) {
                contract.unsubscribe(this);
            }
        }
    }
}
