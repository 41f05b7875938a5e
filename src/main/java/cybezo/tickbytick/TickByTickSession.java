/*
 * Contract for a tick-by-tick session. It joins the query-listener, time-sales-listener and
 * disposable roles with accessors for the client, tick type, ticker id, query and source, and with
 * controls for subscribe, processResult, cancel and pause. TickByTickAdapter implements it with
 * fixed defaults.
 */
package cybezo.tickbytick;

import feature.timesales.RendererShapeSelector;
import feature.timesales.TimeSalesListener;

import solleza.QueryListener;
import solleza.xml.TimeSalesQuery;
import solleza.xml.ResultSet;

import jclient.Contract2;

import twslaunch.trader.common.Disposable;

public interface TickByTickSession extends QueryListener, TimeSalesListener, Disposable {

	public Contract2 getClient();

	public TickByTickType getTickType();

	public int getTickerId();

	public boolean isRunning();

	public StringIntegerPair getQuery();

	public TickByTickClient.ClientSource getSource();

	public void onQueryError(TimeSalesQuery query, String errorMsg);

	public void subscribe(final TickByTickType tickType, final RendererShapeSelector selector);

	public void processResult(TickByTickType tickType, TimeSalesQuery query, ResultSet rs);

	public void cancel();

	public boolean isActive();

	public void setPaused(boolean paused);

}
