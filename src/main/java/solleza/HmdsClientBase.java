package solleza;

import java.awt.Window;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import solleza.data.ChartData;
import solleza.data.SeriesInfo;

import twslaunch.jconnection.DisconnectReason;

/**
 * A client of the historical data service as the chart data machinery sees it: it holds the
 * session data of its queries (its {@link Validator}) and the batch its queries are sent in, says
 * which contracts and data it wants, and hears how its queries went. Each client has its own key,
 * under which its query recipient is registered with the session.
 */
public abstract class HmdsClientBase implements IHmdsDataClient {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final String registrationKey = "hmds" + NEXT_KEY.incrementAndGet(); //$NON-NLS-1$

    /** The session data the answers to the client's queries fill. */
    public abstract Validator getValidator();

    /** The batch the client's queries are collected in before they are sent. */
    public abstract ComboTooltip getComboTooltip();

    /** Whether the client can show data of the contract. */
    public abstract boolean supportsContract(Contract2 contract);

    /** Whether the client wants live updates after the history. */
    public abstract boolean isRealTime();

    /** Whether the client keeps its queries subscribed. */
    public abstract boolean isSubscribed();

    /** The window the client's data is shown in, parent of its messages; null when it has none. */
    public abstract Window getWindow();

    /** Whether the client still takes data. */
    public abstract boolean isEnabled();

    /** A series was made for one of the client's queries. */
    public abstract void onSeriesInfo(SeriesInfo info);

    /** A query of the client failed with the error text. */
    public abstract void onQueryError(QueryType type, String error);

    /** One of the client's queries delivered its last answer. */
    public abstract void onQueryDone();

    /** The connection to the data service was lost. */
    public abstract void onDisconnect(DisconnectReason reason);

    /** Every query the client sent has been answered. */
    public abstract void onEndAllQuery();

    /**
     * A live update changed the bars of the session around the date: up is the bar as it is now,
     * down the bar it changed (or the one before it).
     */
    public abstract void onTick(Validator validator, Date date, ChartData up, ChartData down);

    /** The key the client's query recipient is registered under; unique per client. */
    public String getRegistrationKey() {
        return registrationKey;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + registrationKey + ']';
    }
}
