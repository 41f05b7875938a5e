/*
 * Connects a chart history data client to a TradingView listener. The constructor builds a
 * HistoryRecipient and a HistoryDataClient over the connection and registers the recipient.
 * sendQuery starts a request, and the callbacks forward ticks, errors and finished history to the
 * HistoryListener given through setListener. onDisconnect marks a pending reconnect so that, with
 * null flags, the next onQueryDone sends the query again. When all queries end, onEndAllQuery
 * either hands the series to the listener or tears the client down through cleanup, while shutdown
 * cancels pending work and tears down at once.
 */
package com.ib.tradingview.hmds;

import solleza.ComboTooltip;
import solleza.HmdsClientBase;
import solleza.IHmdsDataClient;
import solleza.QueryType;
import solleza.Validator;
import solleza.RequestOptions;
import solleza.data.SeriesInfo;
import solleza.data.ChartData;

import java.awt.Window;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.chart.TwsChartSettings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jconnection.DisconnectReason;

public class TradingViewHmdsClient extends HmdsClientBase {
    private static final Logger logger = LogManager.getLogger(TradingViewHmdsClient.class);
    private HistoryRecipient dataClient;
    private HistoryDataClient hmdsClient;
    private HistoryListener listener;
    private boolean reconnectPending;
    private ClientContext connection;
    /**
     * Set only by shutdown; once true it stops onEndAllQuery from sending history when flags are
     * null.
     */
    private final AtomicBoolean queryRunning = new AtomicBoolean();
    /**
     * Decides in onEndAllQuery whether the client stays alive after sending history or is cleaned
     * up.
     */
    private boolean enabled = true;

    @Override
    public Validator getValidator() {
        return hmdsClient;
    }

    @Override
    public ComboTooltip getComboTooltip() {
        return hmdsClient.getDistinctContracts();
    }

    @Override
    public IHmdsDataClient.DelayedState getDelayedState() {
        return IHmdsDataClient.DelayedState.SUPPORTED;
    }

    @Override
    public boolean supportsContract(Contract2 contract) {
        return false;
    }

    @Override
    public boolean isRealTime() {
        return true;
    }

    @Override
    public boolean isSubscribed() {
        return true;
    }

    @Override
    public Window getWindow() {
        return null;
    }

    public HistoryRecipient getDataClient() {
        return dataClient;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TradingViewHmdsClient(ClientContext connection, TwsChartSettings chartSettings) {
        this.connection = connection;
        int[] q = ClientHolder.getFlags();
        dataClient = new HistoryRecipient(this, this, null);
        hmdsClient = new HistoryDataClient(connection, dataClient, chartSettings);
        // With null flags the client is active exactly when the primary settings are not
        // subscribed; with flags set the relation is reversed.
        hmdsClient.setActive(q == null ? !hmdsClient.getSettings().getPrimarySettings().isSubscribed()
                                          : hmdsClient.getSettings().getPrimarySettings().isSubscribed());
        // Registered under getRegistrationKey so cleanup can remove the same key later.
        connection.getDataClientRegistry().register(getRegistrationKey(), dataClient);
    }

    /**
     * Sends a fresh RequestOptions, then flushes the distinct-contracts object so its queued work
     * goes out with the query.
     */
    public void sendQuery() {
        hmdsClient.send(new RequestOptions());
        hmdsClient.getDistinctContracts().flush();
    }

    @Override
    public void onSeriesInfo(SeriesInfo info) {
    }

    @Override
    public void onQueryError(QueryType type, String err) {
        int[] q = ClientHolder.getFlags();
        logger.error("TradingViewHMDSRecipientClient: " + err);
        if (q == null) {
            // With null flags and no listener the error is only logged; with flags set the
            // listener is always called.
            if (listener == null) return;
        }
        listener.onError(err);
    }

    @Override
    public void onQueryDone() {
        int[] q = ClientHolder.getFlags();
        if (q == null) {
            // A disconnect seen earlier causes one re-send here; the pending mark is cleared
            // either way, so later completions do not send again.
            if (reconnectPending) sendQuery();
        }
        reconnectPending = false;
    }

    @Override
    public void onDisconnect(DisconnectReason reason) {
        // Marks the query for re-sending on the next onQueryDone and tells the listener the
        // current stream is complete; listener must already be set.
        reconnectPending = true;
        listener.onComplete();
    }

    private void cleanup() {
        int[] q = ClientHolder.getFlags();
        // With null flags the recipient is unregistered and the data client stopped and released
        // before destroy; with flags set only destroy runs.
        if (q == null) {
            if (connection != null) {
                connection.getDataClientRegistry().unregister(getRegistrationKey());
            }
            hmdsClient.stop();
            hmdsClient.release();
        }
        hmdsClient.destroy();
    }

    @Override
    public void onEndAllQuery() {
        int[] q = ClientHolder.getFlags();
        boolean running = hmdsClient.isRunning();
        // With null flags, an active data client or a shutdown in progress ends the method early.
        // Otherwise the history is sent, and the client is kept while enabled and cleaned up when
        // disabled. With flags set, only a running data client prevents cleanup, and no history is
        // sent.
        if (q == null) {
            if (running) return;
            running = queryRunning.get();
        }
        if (running) return;
        if (q == null) {
            if (listener != null) {
                listener.sendHistory(hmdsClient, isEnabled());
            }
        }
        if (q == null) {
            if (isEnabled()) return;
        }
        cleanup();
    }

    @Override
    public void onTick(Validator doc, Date date, ChartData up, ChartData down) {
        listener.onTick(doc, date, up, down);
    }
    public void shutdown() {
        // Set before cleanup so that an onEndAllQuery arriving later with null flags returns
        // instead of sending history or cleaning up a second time.
        queryRunning.set(true);

        hmdsClient.getDistinctContracts().cancel();
        cleanup();
    }
}
