package jalrotor.trades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.filestorage.StorageEvent;
import feature.filestorage.StorageOption;

import jutils.CalendarDate;
import jutils.StringUtils;

import talrenex.DataRow;

/**
 * The trades of one trade day, as the trade stores keep them. Observers get the day's trades when
 * they start observing and each trade of that day a store keeps afterwards; the option of an
 * observer says whether it hears the default store or every store. One feed per day.
 */
public final class TradeDateFeed {

    private static final Map<Integer, TradeDateFeed> feeds = new ConcurrentHashMap<>();

    private final int dayOfWeek;
    private final Integer dateKey;
    private final Map<FeedObserver, StorageOption> observers = new ConcurrentHashMap<>();

    private TradeDateFeed(int dayOfWeek, Integer dateKey) {
        this.dayOfWeek = dayOfWeek;
        this.dateKey = dateKey;
    }

    /** The feed of the day (yyyyMMdd of the date in the local time zone); dayOfWeek is 1 for Monday to 7 for Sunday. */
    public static TradeDateFeed of(int dayOfWeek, Date date) {
        Integer key = StringUtils.toDateKey(new SimpleDateFormat(CalendarDate.DATE_PATTERN).format(date));
        return feeds.computeIfAbsent(key, k -> new TradeDateFeed(dayOfWeek, k));
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    /** The day as yyyyMMdd. */
    public Integer getDateKey() {
        return dateKey;
    }

    /**
     * Adds the observer; with initial set it gets the day's trades kept so far at once, as a list
     * (LOADED).
     */
    public void addObserver(FeedObserver observer, boolean initial, StorageOption option) {
        StorageOption scope = option != null ? option : StorageOption.DEFAULT;
        observers.put(observer, scope);
        if (initial) {
            observer.onUpdate(StorageEvent.LOADED, tradesOf(scope), true);
        }
    }

    public void removeObserver(FeedObserver observer) {
        observers.remove(observer);
    }

    /** The trades of this day the stores of the option keep, in the order they came. */
    private ArrayList<DataRow> tradesOf(StorageOption option) {
        List<DataRow> all = option == StorageOption.ALL ? TradeStore.allTrades() : TradeStore.getDefault().getTrades();
        ArrayList<DataRow> result = new ArrayList<>();
        for (DataRow trade : all) {
            if (dateKey != null && dateKey.equals(dateKeyOf(trade))) {
                result.add(trade);
            }
        }
        return result;
    }

    /** The trade's day as yyyyMMdd: its trade date, else the day of its time; null when it has neither. */
    static Integer dateKeyOf(DataRow trade) {
        Integer key = StringUtils.toDateKey(trade.getTradeDate());
        if (key == null && trade.getTime() != null) {
            key = StringUtils.toDateKey(trade.getTime().toDateString());
        }
        return key;
    }

    /** Tells the observers of the trade's day that the store kept the trade (ADDED). */
    static void publish(TradeStore store, DataRow trade) {
        Integer key = dateKeyOf(trade);
        TradeDateFeed feed = key == null ? null : feeds.get(key);
        if (feed == null) {
            return;
        }
        boolean defaultStore = store == TradeStore.getDefault();
        for (Map.Entry<FeedObserver, StorageOption> e : feed.observers.entrySet()) {
            if (defaultStore || e.getValue() == StorageOption.ALL) {
                e.getKey().onUpdate(StorageEvent.ADDED, trade, false);
            }
        }
    }

    @Override
    public String toString() {
        return "TradeDateFeed[" + dateKey + ", day " + dayOfWeek + ", " + observers.size() + " observers]";
    }
}
