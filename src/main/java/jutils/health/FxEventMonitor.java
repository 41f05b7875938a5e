/*
 * Watches the JavaFX application thread with a heartbeat: each run posts an event onto the UI root
 * through Platform.runLater and compares the previous check time with lastEventTime, which the
 * shown code writes only through setLastEventTime. A gap over 3000 ms is logged once as a stall,
 * and the flag resets when events catch up.
 */
package jutils.health;

import feature.bot.ui.template.FxHostApplication;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.event.EventType;

import iserver.ServerContext;
import jutils.async.AsyncTask;

public class FxEventMonitor extends AsyncTask
{
	private static final EventType<BotAction> EVENT_TYPE = new EventType<BotAction>("MONITOR_EVENT");
	private volatile long lastEventTime;
	private volatile long lastCheckTime;
	private boolean stalled;
	private EventHandler<BotAction> handler;


	private FxHostApplication getUiTemplate()
	{
		return ServerContext.instance().templateViewRef().get();
	}

	@Override
	public void run()
	{
		if(! ServerContext.instance().isFxEnabled())
			return;


		Platform.setImplicitExit( false);
		
		if(( handler == null))
		{
			handler = new MonitorEventHandler(this);
			getUiTemplate().getRoot().addEventHandler( EVENT_TYPE, handler);
		}

		// Example: a previous check at 10000 and a last event at 6500 give 3500, a stall; both
		// times start at zero, so the first run never reports one.
		if(( lastCheckTime - lastEventTime) > 3000)
		{
			if(! stalled)
			{
				stalled = true;
				ServerContext.instance().logError(new StringBuilder("FxThreadMonitorTask: Monitor event is not recieved (3s) ! FX thread is stalled!"));
			}
		}
		else
		{
			stalled = false;
		}

		Platform.runLater(this::fireMonitorEvent);
		lastCheckTime = System.currentTimeMillis();
	}

	private void fireMonitorEvent()
	{
		getUiTemplate().getRoot().fireEvent( new BotAction( EVENT_TYPE));
	}

	static long setLastEventTime( FxEventMonitor monitor, long time)
	{
		monitor.lastEventTime = time;
		return time;
	}

}
