/*
 * Adapts query callbacks from the historical data client base class to a ChartQueryHandler.
 * Results go to the handler; finished or failed queries are removed from it, and the handler is
 * then told to update. Name and priority are read from the handler, and work runs on the shared
 * executor. The client reports itself as not real-time and without delayed-data support.
 */
package com.ib.chart;

import solleza.AbstractHmdsDataClient;
import solleza.IHmdsDataClient.DelayedState;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.ResultSet;

import java.util.concurrent.Executor;

import jutils.thread.ExecutorProvider;

/**
 * data client for use by chart data sources
 *
 */
public class ChartDataClient extends AbstractHmdsDataClient {

    /**
     * Handler that receives every query callback; set once in the constructor and never replaced.
     */
    private final ChartQueryHandler holidays;

    @Override
    public String getName() {return holidays.getName();}

    @Override
    public int getPriority() {return holidays.getPriority();}

    @Override
    public Executor getExecutor() {return ExecutorProvider.get();}

    protected ChartQueryHandler getSource() { return this.holidays; }

    public ChartDataClient(ChartQueryHandler holidays) {
        this.holidays = holidays;
    }

    @Override
    public void onResult(Query q, ResultSet rs) {
        if (!ChartWindow.isGuardFlag()) {
            this.holidays.handleResult(q, rs);
            // A query stays registered while partial result sets arrive. It is dropped once a
            // complete set has been handled, before the listener and update run, so they already
            // see it removed.
            if (rs.isComplete()) {
                this.holidays.removeQuery(q);
            }
            
            this.holidays.getResultListener().onResult(q, rs);
            this.holidays.update();
        } else {
            this.holidays.handleResult(q, rs);
        }
    }

    @Override
    public void onError(Query q, QueryError error) {
        this.holidays.removeQuery(q);
        this.holidays.update();
    }

    @Override
    public void onRequestError(String id, QueryError error, String d) {
        this.holidays.removeQueryById(id);
        this.holidays.update();
    }

    @Override
    public void onQueryWarning(Query q, QueryError error) {
        this.holidays.onQueryError(q, error);
    }

    @Override
    public DelayedState getDelayedState() {
        return DelayedState.NOT_SUPPORTED;
    }

    @Override
	public boolean isRealTime() {return false;}
}
