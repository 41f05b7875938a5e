/*
 * Tracks the latest trade date seen for each underlying symbol or contract id and asks the host to
 * refresh when that date moves forward. The constructor registers an overnight listener for the
 * current client and creates one DateObserver per day, starting today and stepping back. Each
 * observer feeds rows into recordDate, which updates lastDates. An overnight event destroys the
 * observers and builds a fresh set from the new day. getTradeDate reads lastDates using the same
 * key rule.
 */
package jclient.page.grouping;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.trades.TradeDateFeed;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import talrenex.DataRow;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CalendarListener;
import twslaunch.jutils.ClosePriceExplanationColumn;
import twslaunch.jutils.CtciLoginThread;

import twslaunch.trader.common.Disposable;

public class TradeDateGrouping implements Disposable {

	private static final Logger logger = LogManager.getLogger(TradeDateGrouping.class);

	/**
	 * Value getTradeDate returns for a key that has no recorded date yet.
	 */
	public static final int DEFAULT_TRADE_DATE = 20000101;
	/**
	 * Latest date per key. With guard() null, recordDate only ever raises an entry and never
	 * lowers it.
	 */
	private final Map<String, Integer> lastDates = new ConcurrentHashMap<>();
	private final GroupingHost host;
	/**
	 * Copy-on-write lets clearObservers iterate over a snapshot while each observer is destroyed.
	 */
	private final List<DateObserver> observers = new CopyOnWriteArrayList<>();
	private final ClosePriceExplanationColumn overnightListener = new OvernightListener(this);

	protected static ClientContext getClientContext() {
		return ClientContext.current();
	}

	public TradeDateGrouping(GroupingHost host) {
		this.host = host;
		CtciLoginThread.forClient(getClientContext().clientId()).addListener(overnightListener);
		// initDateRange moves the calendar it is given back one day per observer, so a fresh
		// calendar is built from the current time.
		initDateRange(new CalendarListener(System.currentTimeMillis()));
	}

	private void onOvernightReinit(CalendarListener calendar) {
		try {
			logger.info("Trade date grouping overnight re-initialization for {} began", calendar.getDateText());
			// The old observers are destroyed first, so the previous days' feeds stop calling
			// recordDate before the new range registers.
			clearObservers();
			initDateRange(calendar);
		} finally {
			logger.info("Trade date grouping overnight re-initialization for {} ended", calendar.getDateText());
		}
	}

	public void initDateRange(CalendarListener calendar) {
		StringUtils[] guard = RowGroupOption.guard();
		// Registers seven days, from the given day back six days. Each DateObserver registers on
		// its feed in its constructor. With guard() non-null, only the first day is registered.
		for (int i = 1; i <= 7; i++) {
			TradeDateFeed dateRange = TradeDateFeed.of(StringUtils.dayOfWeekCode(calendar.get(Calendar.DAY_OF_WEEK)),
			        calendar.getTime());
			Integer date = StringUtils.toDateKey(calendar.getDateText());
			DateObserver observer = new DateObserver(this, date, dateRange);
			observers.add(observer);
			calendar.add(Calendar.DATE, -1);
			if (guard != null) {
				break;
			}
		}
	}

	/**
	 * Record date for a row
	 */
	private void recordDate(Integer date, DataRow row) {
		StringUtils[] guard = RowGroupOption.guard();
		// With guard() null the key is the one getTradeDate reads: the symbol of the row contract's
		// underlying when there is one, else the row's conId as text.
		String key = (guard == null) ? (row.getContract().hasUnderlying())
				? row.getContract().getUnderlying().getContract().getSymbol() : Integer.toString(row.getConId())
				: String.valueOf(row.getKey());

		Integer last = lastDates.get(key);
		if (guard == null) {
			// Only a later date replaces the stored one, and an equal or earlier date returns
			// without a refresh. Example: with 7 stored, an incoming 5 is dropped, while 9
			// replaces it and refreshes.
			if ((StringUtils.isNull(last)) || (date > last))
				lastDates.put(key, date);
			else
				return;
		}
		host.refresh();
	}

	/**
	 * Last trade date for a contract
	 * 
	 * @param model
	 * @return date or DEFAULT_TRADE_DATE if the date has not been set yet
	 */
	public int getTradeDate(Contract2 model) {
		StringUtils[] guard = RowGroupOption.guard();
		// Uses the same key rule as recordDate, so contracts sharing an underlying share one date.
		String key = (guard == null) ? (model.hasUnderlying())
				? model.getUnderlying().getContract().getSymbol() : Integer.toString(model.getConId())
				: String.valueOf(model.hasUnderlying() ? 1 : 0);
		Integer date = lastDates.get(key);
		return (date == null) && (guard == null) ? DEFAULT_TRADE_DATE : date;
	}

	private void clearObservers() {
		StringUtils[] guard = RowGroupOption.guard();
		for (DateObserver observer : observers) {
			observer.destroy();
			if (guard != null) {
				return;
			}
		}
		// With guard() null, the list is emptied only after every observer has been destroyed.
		observers.clear();
	}

	@Override
	public void destroy() {
		clearObservers();
		// Removes the listener the constructor added, looked up again by the same client id.
		CtciLoginThread.forClient(getClientContext().clientId()).removeListener(overnightListener);
	}

	/**
	 * These static bridges let OvernightListener and DateObserver reach the private
	 * onOvernightReinit and recordDate.
	 */
	static void onOvernightEvent(TradeDateGrouping grouping, CalendarListener calendar) {
		grouping.onOvernightReinit(calendar);
	}

	static Logger getLogger() {
		return logger;
	}

	static void recordDateFor(TradeDateGrouping grouping, Integer date, DataRow row) {
		grouping.recordDate(date, row);
	}

}
