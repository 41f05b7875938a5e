/*
 * Feeds the data carried by a broadcaster's wintab events to a chart through a delayed task. The
 * handler registers itself on construction and unregisters and stops the task in destroy. An event
 * passing the filter blanks the chart at once. An event carrying data stores that data as pending
 * and restarts the task with the data's delay. When the task runs, it takes the latest pending
 * data and applies it.
 */
package veldaren.wintab;

import com.ib.jolt.util.Destroyable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import ralrolia.data.DataUpdate;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

/**
 * Passes the data carried by wintab events to a chart through a delayed task, so that only the latest pending
 * data is applied.
 *
 */
public class DataUpdateHandler implements WintabEventListener, Disposable, Destroyable {
	private final TabletRegistry broadcaster;
	private final veldaren.chart.DataTarget chart;
	private final Predicate<WintabEvent> filter;
	private final AtomicReference<DataUpdate> pendingData = new AtomicReference<>();
	private final DelayedTask updateThread  = DelayedTask.create(0, new DataUpdateTask(this));

	public DataUpdateHandler(TabletRegistry broadcaster, veldaren.chart.DataTarget chart, Predicate<WintabEvent> filter) {
		this.broadcaster = broadcaster;
		this.chart = chart;
		this.filter = filter;
		this.broadcaster.addListener(this);
	}

	@Override
	public void destroy() {
		broadcaster.removeListener(this);
		updateThread.stop();
	}

	@Override
	public void onWintabEvent(WintabEvent event) {
		boolean eligible = filter.test(event);
		if (eligible) {
			// A filtered event discards any pending data and clears the chart before this event's
			// own data, if any, is stored below.
			pendingData.set(null);
			applyData(DataUpdate.EMPTY);
		}
		ButtonActionHandler dataEvent = event instanceof ButtonActionHandler ? (ButtonActionHandler)event : null;
		if (dataEvent != null) {
			DataUpdate data = (DataUpdate) dataEvent.getData();
			if (data != null) {
				pendingData.set(data);
				requestData(data.getDelay());
			}
		}

	}

	private void requestData(int type) {
		// The data's delay is used as both delays of the task before it is restarted.
		updateThread.setDelays(type, type);
		updateThread.restart();
	}

	private void applyData(DataUpdate data) {
		// Null data is skipped, which covers the task finding nothing pending because a filtered
		// event cleared it first.
		if (data != null) {
			chart.setData(data);
		}
	}

	static AtomicReference getPendingData(DataUpdateHandler dataUpdateHandler) {
		return dataUpdateHandler.pendingData;
	}

	static void applyPending(DataUpdateHandler dataUpdateHandler, DataUpdate data) {
		dataUpdateHandler.applyData(data);
	}
}
