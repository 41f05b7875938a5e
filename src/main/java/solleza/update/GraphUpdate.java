/*
 * Carries one chart update: its timestamp, period end, action kind, optional indicator reference
 * and script name, plus mutable notified and live flags. Factory methods build updates for
 * entering and leaving order entry and for instrument changes. A copy constructor rebinds an
 * existing update to another indicator. The other constructors all delegate to the five-argument
 * one, which rejects a null action.
 */
package solleza.update;

import java.util.Date;

public class GraphUpdate {

	private final Date timestamp;
	private final Date periodEnd;
	private final GraphUpdateInfo$UpdateAction action;
	private final com.ib.support.indicator.DataPointReference indicator;
	/**
	 * Not final: it is set after construction, and the updaters use it to force a point to count
	 * as changed.
	 */
	private boolean notified;
	private final String scriptName;
	/** Whether the update arrived live rather than throttled. */
	private boolean live = true;
		
	public Date getTimestamp() {
		return timestamp;
	}
	
	/** The time of the update, its timestamp. */
	public Date getDate() {
		return timestamp;
	}

	public Date getPeriodEnd() {
		return periodEnd;
	}

	public GraphUpdateInfo$UpdateAction getAction() {
		return action;
	}

	public com.ib.support.indicator.DataPointReference getIndicator() {
		return indicator;
	}

	/**
	 * For a period-closing update the period end is the effective time, even when the timestamp is
	 * earlier; for every other action it is the timestamp.
	 */
	public Date getEffectiveTime() {
		return 
			(action == GraphUpdateInfo$UpdateAction.CLOSE_PERIOD)
			?periodEnd
			:timestamp;
	}

	public String getScriptName() {
		return scriptName;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public GraphUpdate(Date timestamp, Date periodEnd, GraphUpdateInfo$UpdateAction action, String scriptName) {
		this(timestamp, periodEnd, action, null, scriptName);
	}

	/** As below, with the period end given in epoch milliseconds. */
	public GraphUpdate(Date timestamp, long periodEnd, GraphUpdateInfo$UpdateAction action,
			com.ib.support.indicator.DataPointReference indicator, String scriptName) {
		this(timestamp, new Date(periodEnd), action, indicator, scriptName);
	}

	public GraphUpdate(Date timestamp, Date periodEnd, GraphUpdateInfo$UpdateAction action,
			com.ib.support.indicator.DataPointReference indicator, String scriptName) {
		this.timestamp = timestamp;
		this.periodEnd = periodEnd;
		this.action = action;
		this.indicator = indicator;
		this.scriptName = scriptName;
		// The fields are assigned before this check, but the exception still keeps any update with
		// a null action from being constructed.
		if (action == null) {
			throw new RuntimeException("Graph update action can not be null");
		}
	}

	public static GraphUpdate enteredOrderEntryUpdate() {
		// Order-entry updates carry no timestamp or period end, so getEffectiveTime returns null
		// for them.
		return new GraphUpdate(null, null, GraphUpdateInfo$UpdateAction.ENTERED_ORDER_ENTRY, null);
	}

	/** The charted instrument changed, as of now. */
	public static GraphUpdate instrumentChanged() {
		return new GraphUpdate(new Date(), null, GraphUpdateInfo$UpdateAction.INSTRUMENT_CHANGED, null);
	}

	/** The charted instruments changed, as of now. */
	public static GraphUpdate instrumentsChanged() {
		return new GraphUpdate(new Date(), null, GraphUpdateInfo$UpdateAction.INSTRUMENTS_CHANGED, null);
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public static GraphUpdate leftOrderEntryUpdate() {
		return new GraphUpdate(null, null, GraphUpdateInfo$UpdateAction.LEFT_ORDER_ENTRY, null);
	}
	
	/**
	 * Copies the timestamp, period end, action and script name, but not the flags: notified starts
	 * false and live starts true.
	 */
	public GraphUpdate(GraphUpdate graphUpdate,
			com.ib.support.indicator.DataPointReference indicator) {
		this(graphUpdate.getTimestamp(),graphUpdate.getPeriodEnd(),graphUpdate.getAction(),indicator, graphUpdate.getScriptName());
	}

	@Override
	public String toString() {
		return "GraphUpdate[" + action + " @ " + timestamp + "-" + periodEnd + "scr:" + scriptName + "]";
	}

}
