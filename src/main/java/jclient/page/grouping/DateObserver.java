/*
 * Listens to one TradeDateFeed for a TradeDateGrouping and forwards each reported DataRow, along
 * with the trade date it was created for, to the grouping's recordDateFor. The constructor
 * registers the observer on the feed at once, and destroy removes it. Each instance must therefore
 * be destroyed to stop updates.
 */
package jclient.page.grouping;

import feature.filestorage.StorageEvent;
import feature.filestorage.StorageOption;

import jalrotor.trades.FeedObserver;
import jalrotor.trades.TradeDateFeed;

import java.util.ArrayList;

import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import talrenex.DataRow;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

class DateObserver implements FeedObserver, Disposable {
	final TradeDateGrouping owner;
	private final Integer tradeDate;
	private final TradeDateFeed dateRange;

	DateObserver(TradeDateGrouping owner, Integer date, TradeDateFeed dateRange) {
		this.owner = owner;
		this.tradeDate = date;
		this.dateRange = dateRange;
		TradeDateGrouping.getLogger().info("Trade date grouping adding storage observer to {}",
		        this.dateRange);
		this.dateRange.addObserver(this, true, StorageOption.DEFAULT);
	}

	@Override
	public void onUpdate(StorageEvent modification, Object feature, boolean b) {
		StringUtils[] guard = RowGroupOption.guard();
		// With guard() null, a single DataRow is recorded, and an ArrayList payload has each of
		// its rows recorded in turn. Any other payload is ignored.
		if ((guard == null) && (feature instanceof DataRow)) {
			TradeDateGrouping.recordDateFor(owner, tradeDate, (DataRow) feature);
		}

		else if ((guard == null) ? (feature instanceof ArrayList) : (feature instanceof DataRow)) {
			for (DataRow row : (ArrayList<DataRow>) feature) {
				TradeDateGrouping.recordDateFor(owner, tradeDate, row);
				if (guard != null) {
					break;
				}
			}
		} 
	}

	@Override
	public void destroy() {
		dateRange.removeObserver(this);
	}
}
