/*
 * Feeds a time-and-sales view from a price-history navigator (built as FinancialValue), which is
 * initialized with a TimeSalesBarLoader and an always-allowed record extension. seek, forward and
 * backward call the navigator directly on the caller's thread. Rows come from the navigator
 * through rows(client) and are copied field by field into TimeSalesRow values. The static
 * accessors hand the navigator, listeners, config and rows to other classes in the package.
 */
package feature.tape.navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import cybezo.settings.ChartWindowConfig;

import veldaren.plaf.buttons.NavigationDirection;

import jutils.RowModel;
import jutils.StringUtils;

public class TimeSalesNavigator implements feature.timesales.TimeSalesSource {
    private final feature.pricehistory.navigation.PriceHistoryNavigator historyNavigator;
    private final Contract2 client;
    private final ChartWindowConfig config;
    /**
     * Holds the listeners given to addListener; no code in this class fires them, and they are
     * exposed through getListeners.
     */
    private final RowModel<feature.timesales.TimeSalesUpdate> listeners = new RowModel<>();

    public TimeSalesNavigator(Contract2 client, ChartWindowConfig config) {
        this.client = client;
        this.config = config;
        this.historyNavigator = new FinancialValue(this);
        AlwaysAllowedTimeSalesRecord alwaysAllowedExtension = new AlwaysAllowedTimeSalesRecord(this);
        feature.mdbuttons.MdButtonsView md = new feature.mdbuttons.MdButtonsView(MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, false);
        TimeSalesBarLoader recordModel = new TimeSalesBarLoader(this, md, client);
        historyNavigator.init(recordModel, alwaysAllowedExtension);
    }

    @Override
    public void seek(long time, int size) {
        // Size and time are set before load(client), the same order ColumnTapeNavigator uses, but
        // here nothing is deferred.
        historyNavigator.setSize(size);
        historyNavigator.setTime(time);
        historyNavigator.load(client);
    }

    @Override
    public void forward() {
        historyNavigator.navigate(NavigationDirection.FORWARD);
    }

    @Override
    public void backward() {
        historyNavigator.navigate(NavigationDirection.BACKWARD);
    }

    /**
     * A null result from rows(client) is passed on as null rather than as an empty list, so
     * callers must check for it. Otherwise each PriceHistoryRow becomes one TimeSalesRow, in
     * order.
     */
    private List<feature.timesales.TimeSalesRow> buildTimeSalesList() {
        StringUtils[] isDebugEnabled = eventDescriptionFieldKey.currentGuards();
        List<feature.pricehistory.PriceHistoryRow> messages = historyNavigator.rows(client);
        if (messages == null) {
            return null;
        }
        List<feature.timesales.TimeSalesRow> ploop = new ArrayList();
        for (feature.pricehistory.PriceHistoryRow history : messages) {
            if (isDebugEnabled == null) {
                return ploop;
            }
            ploop.add(new feature.timesales.TimeSalesRow(history.time(), history.price(), history.size(), history.averagePrice(), history.secondSize(), history.source(), history.attributes()));
        }
        return ploop;
    }

    @Override
    public void addListener(Consumer<feature.timesales.TimeSalesUpdate> listener) {
        this.listeners.add(listener);
    }

    @Override
    public void destroy() {
        this.historyNavigator.destroy();
    }

    /**
     * Builds a new list on each call and, like buildTimeSalesList, may return null.
     */
    static List<feature.timesales.TimeSalesRow> getRows(TimeSalesNavigator navigator) {
        return navigator.buildTimeSalesList();
    }

    static feature.pricehistory.navigation.PriceHistoryNavigator getHistoryNavigator(TimeSalesNavigator navigator) {
        return navigator.historyNavigator;
    }

    static RowModel<feature.timesales.TimeSalesUpdate> getListeners(TimeSalesNavigator navigator) {
        return navigator.listeners;
    }

    static ChartWindowConfig getConfig(TimeSalesNavigator navigator) {
        return navigator.config;
    }
}
