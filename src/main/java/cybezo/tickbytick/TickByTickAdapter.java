/*
 * Supplies fixed defaults for the TickByTickSession methods, so a subclass overrides only the
 * callbacks it needs. The query callbacks, subscription, cancel, pause and destroy do nothing. The
 * getters describe an idle session: a null client, NONE for the type and the source, ticker id 0,
 * a null query, and false for both running and active.
 */
package cybezo.tickbytick;

import feature.timesales.RendererShapeSelector;

import solleza.QueryHandler;
import solleza.xml.TimeSalesQuery;
import solleza.xml.ResultSet;

import jclient.Contract2;

public abstract class TickByTickAdapter extends QueryHandler implements TickByTickSession {

	/**
	 * Callers that use this default must cope with a null client, and with the null returned by
	 * getQuery.
	 */
	@Override
	public Contract2 getClient() {
		return null;
	}

	@Override
	public TickByTickType getTickType() {
		return TickByTickType.NONE;
	}

	@Override
	public int getTickerId() {
		return 0;
	}
	
	@Override
	public StringIntegerPair getQuery() {
		return null;
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public TickByTickClient.ClientSource getSource() {
		return TickByTickClient.ClientSource.NONE;
	}

	@Override
	public void onQueryError(TimeSalesQuery query, String errorMsg) {

	}

	@Override
	public void subscribe(TickByTickType tickType, RendererShapeSelector selector) {

	}

	@Override
	public void processResult(TickByTickType tickType, TimeSalesQuery query, ResultSet rs) {

	}

	@Override
	public void cancel() {

	}

	@Override
	public void onAllQueryReturned() {

	}

	@Override
	public void onTickRange(long startAt, long endAt) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onTimeout(long timeout) {

	}

	@Override
	public void onSelectionChanged(RendererShapeSelector selector, boolean state) {

	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void setPaused(boolean paused) {

	}

	@Override
	public void destroy() {
		
	}

}
