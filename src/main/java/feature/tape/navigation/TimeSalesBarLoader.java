/*
 * Loads daily bars from the historical data service for a price history navigator, one page per
 * request. `request` builds a non-streaming daily bar query ending at the given time. It records
 * that query as the current one, together with the asking navigator and contract, and sends it.
 * `onResult` gathers bars across result sets; once a set reports complete or finished, it hands
 * the page to the navigator on the event thread. Errors for the current query go to `onLoadFailed`
 * instead, and answers for any other query id are dropped. The constructor registers the loader
 * under its own client id, and `destroy` unregisters it and also destroys the market data buttons.
 */
package feature.tape.navigation;

import feature.mdbuttons.MdButtonsView;
import feature.pricehistory.PriceHistoryRow;
import feature.pricehistory.navigation.PriceHistoryNavigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.Contract2;

import solleza.AbstractHmdsDataClient;
import solleza.data.TimeScale;
import solleza.settings.TimePeriod;
import solleza.xml.Bar;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.RequestId;
import solleza.xml.ResultSet;

import jutils.CalendarDate;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * The record a time and sales navigator pages through: it asks the historical data service for the
 * daily bars of the contract and hands them to the navigator as price history rows. The market data
 * buttons of the contract are released with it.
 */
class TimeSalesBarLoader extends AbstractHmdsDataClient implements PriceHistoryNavigator.BarLoader {
    private static final AtomicInteger INSTANCES = new AtomicInteger();
    private static final String REQUEST_TYPE = "pricehistory";
    /** Format of a query's end time, in GMT. */
    private static final String END_TIME_PATTERN = "yyyyMMdd-HH:mm:ss";

    final TimeSalesNavigator source;
    private final MdButtonsView buttons;
    private final Contract2 contract;
    /**
     * Each instance increments the shared counter, giving ids tsnav1, tsnav2 and so on, so each
     * loader registers under its own key.
     */
    private final String clientId = "tsnav" + INSTANCES.incrementAndGet();
    /**
     * Bars of the current query, gathered across its result sets until the last one arrives.
     */
    private final List<PriceHistoryRow> received = new ArrayList<>();
    /**
     * The query whose answers are accepted; null when none is pending, or after a page completes,
     * fails or is cancelled.
     */
    private Query current;
    private PriceHistoryNavigator navigator;
    private Contract2 requested;

    TimeSalesBarLoader(TimeSalesNavigator source, MdButtonsView buttons, Contract2 contract) {
        this.source = source;
        this.buttons = buttons;
        this.contract = contract;
        ClientContext.getInstance().getDataClientRegistry().register(clientId, this);
    }

    Contract2 getContract() {
        return contract;
    }

    MdButtonsView getButtons() {
        return buttons;
    }

    @Override
    public synchronized void request(Contract2 contract, long endTime, int count, PriceHistoryNavigator navigator) {
        Query query = new Query();
        query.setRequestId(new RequestId(clientId, REQUEST_TYPE, getRequestIndex()));
        query.setContract(contract);
        query.setContractId(String.valueOf(contract.getConid()));
        query.setSymbol(contract.getSymbol());
        query.setExchange(contract.getExchange());
        query.setCurrency(contract.getCurrency());
        query.setSecType(contract.getSecType());
        query.setDataType("BarData");
        query.setBarSize(TimeScale.DAY);
        // The step spans count days back from the end, so a count of 100 asks for 100 days of
        // daily bars.
        query.setStep(TimePeriod.of(count, TimeScale.DAY).getName());
        query.setStreaming(false);
        query.setRegularHoursOnly(true);
        // With an endTime of 0 or less, no end time is set on the query.
        if (endTime > 0) {
            // A new formatter is made on each call, and times are written in GMT, so 86400000 ms
            // becomes 19700102-00:00:00.
            SimpleDateFormat format = new SimpleDateFormat(END_TIME_PATTERN);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            query.setEndTime(format.format(new Date(endTime)));
        }
        this.current = query;
        this.navigator = navigator;
        this.requested = contract;
        // Bars left over from an earlier query are dropped so they never mix into the new page.
        this.received.clear();
        ClientContext.getInstance().sendRequest(query, this);
    }

    @Override
    public synchronized void cancel() {
        if (current != null) {
            CancelQuery cancel = current.createCancelQuery();
            // `current` is cleared before the cancel is sent, so any late result of the cancelled
            // query fails `isCurrent` and is ignored.
            current = null;
            ClientContext.getInstance().sendRequest(cancel, null);
        }
        received.clear();
    }

    @Override
    public void destroy() {
        ClientContext.getInstance().getDataClientRegistry().unregister(clientId);
        buttons.destroy();
    }

    private synchronized boolean isCurrent(QueryId queryId) {
        // Matches the answer's query id, as a string, against the current request id; with no
        // current query, every answer is rejected.
        return current != null && queryId != null && StringUtils.areEqual(queryId.toString(), current.getRequestId());
    }

    @Override
    public void onResult(QueryId queryId, ResultSet resultSet) {
        List<PriceHistoryRow> done = null;
        PriceHistoryNavigator target;
        Contract2 of;
        synchronized (this) {
            if (!isCurrent(queryId) || resultSet == null) {
                return;
            }
            for (Object row : resultSet.getRows()) {
                if (row instanceof Bar) {
                    received.add(toRow((Bar) row));
                }
            }
            // the bars of a query may come in several result sets; the page is done with the last
            if (resultSet.isComplete() || resultSet.isFinished()) {
                // The finished page is copied out and `received` is emptied for the next query.
                done = new ArrayList<>(received);
                received.clear();
                current = null;
            }
            // The navigator and contract are read under the lock, so a request made before the
            // callback runs cannot redirect this page.
            target = navigator;
            of = requested;
        }
        // The navigator is called later on the event thread, outside this loader's lock.
        if (done != null && target != null) {
            final List<PriceHistoryRow> rows = done;
            StringUtils.invokeLater(() -> target.onRowsLoaded(of, rows));
        }
    }

    @Override
    public void onError(QueryId queryId, QueryError error) {
        reportError(queryId, error);
    }

    @Override
    public void reportError(QueryId queryId, QueryError error) {
        PriceHistoryNavigator target;
        Contract2 of;
        synchronized (this) {
            if (!isCurrent(queryId)) {
                return;
            }
            // A failure ends the query like a finished page: later sets for it are ignored and
            // partial bars are dropped.
            current = null;
            received.clear();
            target = navigator;
            of = requested;
        }
        if (target != null) {
            // A null error reaches the navigator as empty text.
            String text = error == null ? "" : error.getErrorText();
            StringUtils.invokeLater(() -> target.onLoadFailed(of, text));
        }
    }

    /** A daily bar as a price history row: at the bar's time, its prices, volume and average. */
    private static PriceHistoryRow toRow(Bar bar) {
        // The bar's time becomes the row's calendar date and its volume is wrapped as a Quantity;
        // the trailing constant arguments are the same for every bar.
        return new PriceHistoryRow(new CalendarDate(bar.getTimeMillis()), bar.getOpen(), bar.getHigh(), bar.getLow(),
                bar.getClose(), Quantity.of(bar.getVolume()), false, bar.getWeightedAverage(), bar.getIndex(), 1.0, REQUEST_TYPE, 0);
    }

    @Override
    public DelayedState getDelayedState() {
        return DelayedState.SUPPORTED;
    }

    @Override
    public String getName() {
        return clientId;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    /** One page is asked at a time, so the navigator asks no priority over others. */
    @Override
    public int getPriority() {
        return 0;
    }
}
