package jutils.health;

import javafx.event.EventHandler;

/**
 * Receives the monitor's heartbeat events on the FX thread and records when the last one arrived.
 */
class MonitorEventHandler implements EventHandler<BotAction>
{
	private final FxEventMonitor monitor;

	MonitorEventHandler( FxEventMonitor monitor)
	{
		this.monitor = monitor;
	}

	@Override
	public void handle( BotAction event)
	{
		FxEventMonitor.setLastEventTime( monitor, System.currentTimeMillis());
	}
}
