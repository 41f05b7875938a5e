package com.ib.tradingview.hmds;

import solleza.ComboTooltip;
import solleza.MissingContractDetailsColumn;
import solleza.QueryType;
import solleza.RequestOptions;
import solleza.Session;
import solleza.Validator;
import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.DataOrigin;
import solleza.data.SeriesInfo;
import solleza.misc.DataSeries;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;
import solleza.xml.Bar;
import solleza.xml.Event;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.ResultSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The session data of a web chart's history client: it asks the historical data service for the
 * bars of the chart's primary graph (its contract, bar size, period and trading hours as the chart
 * settings give them) and keeps them in a series under the graph's series key. Once a query's
 * history has come the client is told; while the client is active the query stays up to date and
 * each live bar is handed on as a tick.
 */
public class HistoryDataClient extends Validator {

    private static final Logger logger = LogManager.getLogger(HistoryDataClient.class);
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    /** Format of the end time of a query, in GMT. */
    private static final String END_TIME_PATTERN = "yyyyMMdd-HH:mm:ss"; //$NON-NLS-1$

    private final ClientContext connection;
    private final HistoryRecipient recipient;
    private final TwsChartSettings settings;
    private final ComboTooltip queries;
    private volatile boolean active;
    private volatile boolean destroyed;

    public HistoryDataClient(ClientContext connection, HistoryRecipient recipient, TwsChartSettings settings) {
        super(new Session("tradingview:" + recipient.getClientId())); //$NON-NLS-1$
        this.connection = connection;
        this.recipient = recipient;
        this.settings = settings;
        this.queries = new ComboTooltip(connection, recipient);
        recipient.setDataClient(this);
    }

    /** The chart settings the queries are made from. */
    public TwsChartSettings getSettings() {
        return settings;
    }

    /** The batch the client's queries are collected in and sent from. */
    public ComboTooltip getDistinctContracts() {
        return queries;
    }

    /** Whether the client keeps its queries up to date with live bars after their history. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether a query sent has not delivered its history yet. */
    public boolean isRunning() {
        return queries.isRunning();
    }

    /** The series key of the graph's data, the key its bars are kept under. */
    private static String seriesKey(TwsGraphSettings graph) {
        return graph.getKeyProvider().getKeys(graph, graph.getKeyCount())[0];
    }

    /**
     * Adds the query for the bars of the chart's primary graph to the batch; the caller sends the
     * batch. Nothing is asked once the client was destroyed or while the chart has no contract.
     */
    public void send(RequestOptions options) {
        TwsGraphSettings graph = settings.getPrimarySettings();
        Contract2 contract = graph == null ? null : graph.getContract();
        if (destroyed || contract == null) {
            return;
        }
        Query query = new Query();
        query.setRequestId(new QueryId(recipient.getClientId(), String.valueOf(REQUESTS.incrementAndGet()),
            recipient.getRequestIndex()));
        query.setContract(contract);
        query.setContractId(String.valueOf(contract.getConid()));
        query.setSymbol(contract.getSymbol());
        query.setExchange(contract.getExchange());
        query.setCurrency(contract.getCurrency());
        query.setSecType(contract.getSecType());
        query.applyHowToShow(settings.getPrimaryStep(), false, true);
        TimePeriod period = settings.getTimePeriod();
        if (period != null && !TimePeriod.isPlaceholder(period)) {
            query.setStep(period.getName());
        }
        RequestOptions opts = options != null ? options : new RequestOptions();
        opts.setKeepUpToDate(opts.isKeepUpToDate() && active);
        opts.setRegularHoursOnly(opts.isRegularHoursOnly() || settings.isUseRth());
        opts.applyTo(query);
        if (opts.getEndTime() != Long.MAX_VALUE) {
            SimpleDateFormat format = new SimpleDateFormat(END_TIME_PATTERN);
            format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
            query.setEndTime(format.format(new Date(opts.getEndTime())));
        }
        logger.debug("history query {} for {}", query.getRequestId(), contract.getSymbol()); //$NON-NLS-1$
        queries.add(query);
    }

    /** Cancels the client's queries; no more answers come. */
    public void stop() {
        queries.cancel();
    }

    /** Drops the bars the client holds. */
    public void release() {
        TwsGraphSettings graph = settings.getPrimarySettings();
        if (graph != null) {
            discard(seriesKey(graph));
        }
        setLastTime(Long.MAX_VALUE);
    }

    /** Stops and releases the client; it asks nothing more and answers still coming are dropped. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        queries.cancel();
        release();
        recipient.setDataClient(null);
    }

    /** The series the graph's bars are kept in, made when the first bars come. */
    private BaseSeries seriesFor(TwsGraphSettings graph) {
        String key = seriesKey(graph);
        MissingContractDetailsColumn slot = obtain(key);
        BaseSeries series = slot.getSeries();
        if (series == null) {
            int limit = settings.getBarLimit();
            series = new HistorySeries(graph, key, limit > 0 ? limit : 0);
            slot.setSeries(series);
            final BaseSeries made = series;
            recipient.getOwner().onSeriesInfo(new SeriesInfo(key) {
                @Override
                public DataSeries getSeries() {
                    return made;
                }
            });
        }
        return series;
    }

    /** Answers to one of the client's queries: its bars go into the series. */
    void onResult(QueryId queryId, ResultSet result) {
        Query query = queries.find(queryId);
        TwsGraphSettings graph = settings.getPrimarySettings();
        if (destroyed || query == null || graph == null || result == null) {
            return;
        }
        boolean history = queries.isRunning(query);
        BaseSeries series = seriesFor(graph);
        HowToShow step = settings.getPrimaryStep();
        long barMillis = step == null ? 0L : step.getPeriodMillis();
        for (Event event : result.getEvents()) {
            if (event instanceof Bar) {
                store(series, (Bar) event, barMillis, history);
            }
        }
        if (history && (result.isComplete() || result.isFinished())) {
            queries.onDone(query);
            recipient.getOwner().onQueryDone();
            if (!queries.isRunning()) {
                recipient.getOwner().onEndAllQuery();
            }
        }
    }

    /** Keeps the bar in the series; a live bar is handed on as a tick with the bar it changed. */
    private void store(BaseSeries series, Bar bar, long barMillis, boolean history) {
        long start = bar.getTimeMillis();
        long end = bar.getEndMillis() > start ? bar.getEndMillis() : start + barMillis;
        ChartData before = series.find(start);
        int index = series.computeResult(bar.getIndex(), bar.getHigh(), bar.getLow(), bar.getOpen(), bar.getClose(),
            bar.getVolume(), new Date(), new Date(start), new Date(end), bar.isComplete(), DataOrigin.hmdsData, 0L,
            false, false);
        ChartData stored = series.getPoint(index);
        long last = getLastTime();
        if (!jutils.StringUtils.isValid(last) || start > last) {
            setLastTime(start);
        }
        if (!history) {
            ChartData down = before != null && before != ChartData.EMPTY ? before
                : index > 0 ? series.getPoint(index - 1) : stored;
            recipient.getOwner().onTick(this, new Date(start), stored, down);
        }
    }

    /** A query failed: it no longer runs, and the client hears the error. */
    void onError(QueryId queryId, QueryError error) {
        if (destroyed) {
            return;
        }
        Query query = queries.find(queryId);
        QueryType type = queryId == null ? null : queryId.getQueryType();
        String text = error == null ? String.valueOf(queryId) : error.getErrorText();
        boolean wasRunning = query != null && queries.isRunning(query);
        if (query != null) {
            queries.onDone(query);
        }
        recipient.getOwner().onQueryError(type, text);
        if (wasRunning && !queries.isRunning()) {
            recipient.getOwner().onEndAllQuery();
        }
    }
}
