/*
 * Sits between a time and sales source and a TimeSalesListener delegate, passing data callbacks
 * through until destroy() is called. Completion is reported once the query has finished and, when
 * a volume response is pending, that response has arrived. onQueryComplete and onVolumeResponse
 * each record their half under a shared lock, and whichever runs second calls the delegate.
 * processQueue records whether the delegate returned Long.MAX_VALUE, which lets onQueryComplete
 * stop waiting for volume. Source-side methods such as sendRequest and setRequestId are empty.
 */
package com.ib.chart;

import com.ib.chart.timesales.TimeSalesHeaders;
import com.ib.chart.timesales.TimeSalesListener;
import com.ib.chart.timesales.TimeSalesSource;

import feature.timesales.AggregatePoint;

import solleza.xml.Close;
import solleza.xml.DataPoint;
import solleza.xml.Event;
import solleza.xml.Gap;
import solleza.xml.Open;

import java.util.List;

import jtable.basic.ColumnLayout2;

import jutils.Quantity;
import jutils.StringUtils;

import twslaunch.jutils.ErrorLog;
import twslaunch.trader.common.Disposable;

/**
 * Forwards time &amp; sales callbacks to a delegate until it is destroyed, and reports completion once the query
 * and the pending volume response are both done.
 */
public class TimeSalesRelay implements TimeSalesListener, TimeSalesSource, Disposable {

    /**
     * Receiver of the forwarded callbacks; fixed at construction.
     */
    private final TimeSalesListener delegate;
    /**
     * Set on the delegate through setRequestId just before each volume is forwarded.
     */
    private final int requestId;
    /**
     * Time passed along with each forwarded volume; it is set by setLastTime and is zero until
     * then.
     */
    private long lastTime;

    /**
     * Monitor that onVolumeResponse, and onQueryComplete when isGuardFlag() is false, share for
     * the completion flags.
     */
    private final Object lock = new Object();
    /**
     * Set once a volume response arrives, so a later onQueryComplete can report completion at
     * once.
     */
    private boolean m_volumeReceived;
    /**
     * When isGuardFlag() is false, true if the delegate's last processQueue returned
     * Long.MAX_VALUE; onQueryComplete then treats the volume as received.
     */
    private boolean lastFlag;

    /**
     * The relay answers these source queries with fixed values: time 0 and no column layout.
     */
    @Override
    public long getRequestTime() {return 0;}

    @Override
    public ColumnLayout2 getColumnLayout() {return null;}

    public void setLastTime(long lastTime_) {
        this.lastTime = lastTime_;
    }

    @Override
    public void setVolume(long volume) {
        delegate.setVolume(volume);
    }

    /**
     * Must be set before onQueryComplete runs. While it is false, completion is reported without
     * waiting for a volume response.
     */
    public void setHasPending(boolean val) {
        this.hasPending = val;
    }

    public TimeSalesRelay(TimeSalesListener delegate_, int requestId_) {
        delegate = delegate_;
        requestId = requestId_;
    }

    @Override
    public void sendRequest(long id, Object symbolCode, TimeSalesHeaders headers, long end) {
    }

    @Override
    public void onEvents(List<Event> events, String oldHead, String newHead) {
        // Events, gaps and session open and close are forwarded even after destroy(), unlike the
        // data callbacks below.
        delegate.onEvents(events, oldHead, newHead);
    }

    @Override
    public void onGap(Gap gap) {
        delegate.onGap(gap);
    }

    @Override
    public void onOpen(Open hours) {
        delegate.onOpen(hours);
    }

    @Override
    public void onClose(Close hours) {
        delegate.onClose(hours);
    }

    /**
     * volatile, so a destroy() on one thread is seen by callbacks on another without locking.
     */
    private  volatile boolean destroyed;

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void onTrade(DataPoint trade, long recordTime) {
        if (!ChartWindow.isGuardFlag()) {
            // Once destroyed, the data callback is dropped instead of forwarded; the onX data
            // callbacks below repeat this check.
            if (destroyed) return;
            delegate.onTrade(trade, recordTime);
        } else {
            onTrade(trade, recordTime);
        }
    }

    @Override
    public void onTrades(List<? extends DataPoint> trades, long recordTime, boolean paused) {
        if (ChartWindow.isGuardClear()) {
            if (destroyed) return;
            delegate.onTrades(trades, recordTime, paused);
        } else {
            onTrades(trades, recordTime, paused);
        }
    }

    @Override
    public void onSale(DataPoint trade, long recordTime) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onSale(trade, recordTime);
        } else {
            onSale(trade, recordTime);
        }
    }

    @Override
    public void onSales(List<? extends DataPoint> trades, long recordTime, boolean paused) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onSales(trades, recordTime, paused);
        } else {
            onSales(trades, recordTime, paused);
        }
    }

    @Override
    public void onTradeBatch(List<? extends DataPoint> trades, long recordTime, boolean paused) {
        if (ChartWindow.isGuardClear()) {
            if (destroyed) return;
            delegate.onTradeBatch(trades, recordTime, paused);
        } else {
            onTradeBatch(trades, recordTime, paused);
        }
    }

    @Override
    public void onAsk(DataPoint askPt, long recordTime) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onAsk(askPt, recordTime);
        } else {
            onAsk(askPt, recordTime);
        }
    }

    @Override
    public void onAsks(List<? extends DataPoint> askPts, long recordTime, boolean paused) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onAsks(askPts, recordTime, paused);
        } else {
            onAsks(askPts, recordTime, paused);
        }
    }

    @Override
    public void onBid(DataPoint bidPt, long recordTime) {
        if (ChartWindow.isGuardClear()) {
            if (destroyed) return;
            delegate.onBid(bidPt, recordTime);
        } else {
            onBid(bidPt, recordTime);
        }
    }

    @Override
    public void onBids(List<? extends DataPoint> bidPts, long recordTime, boolean paused) {
        if (ChartWindow.isGuardClear()) {
            if (destroyed) return;
            delegate.onBids(bidPts, recordTime, paused);
        } else {
            onBids(bidPts, recordTime, paused);
        }
    }

    @Override
    public void onBidAsk(DataPoint bidAskPt, long recordTime) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onBidAsk(bidAskPt, recordTime);
        } else {
            onBidAsk(bidAskPt, recordTime);
        }
    }

    @Override
    public void onBidAsks(List<? extends DataPoint> bidAskPts, long recordTime, boolean paused) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onBidAsks(bidAskPts, recordTime, paused);
        } else {
            onBidAsks(bidAskPts, recordTime, paused);
        }
    }

    @Override
    public void onAggregate(AggregatePoint aggrPt, long recordTime) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onAggregate(aggrPt, recordTime);
        } else {
            onAggregate(aggrPt, recordTime);
        }
    }

    @Override
    public void onInfo(String info) {
        if (!ChartWindow.isGuardFlag()) {
            if (destroyed) return;
            delegate.onInfo(info);
        } else {
            onInfo(info);
        }
    }

    @Override
    public void onLastTime(long lastTime, long lastRowOfLastTime) {
        if (ChartWindow.isGuardClear()) {
            if (destroyed) return;
            delegate.onLastTime(lastTime, lastRowOfLastTime);
        } else {
            onLastTime(lastTime, lastRowOfLastTime);
        }
    }

    @Override
    public void onUpdate() {
        if (ChartWindow.isGuardClear()) {
            if (destroyed) return;
            delegate.onUpdate();
        } else {
            onUpdate();
        }
    }

    @Override
    public boolean queryVolumeUsingHistoricalSchedule() {
        // Any call to this is logged as an error, and the relay always answers false.
        ErrorLog.error("Unexpected usage:queryVolumeUsingHistoricalSchedule()");
        return false;
    }

    /**
     * Volumes reach the delegate through onVolumeResponse instead; this listener entry ignores its
     * arguments.
     */
    @Override
    public void onVolume(long timeLastRowOfLastTime, long diffLastTime, Quantity vol, Quantity wap) {

    }

    private boolean hasPending;
    private boolean finished;

    @Override
    public long processQueue(long maxElapsed) {
        // The delegate's result is returned unchanged; only its comparison with Long.MAX_VALUE is
        // kept in lastFlag.
        long ret = delegate.processQueue(maxElapsed);
        if (ChartWindow.isGuardFlag()) {
            lastFlag = ret < Long.MAX_VALUE;
        } else {
            lastFlag = ret == Long.MAX_VALUE;
        }
        return ret;
    }

    /**
     * Marks the query as finished and reports completion to the delegate when nothing else is awaited.
     */
    @Override
    public void onQueryComplete() {
        // Example with isGuardFlag() false, hasPending true and lastFlag false. If no volume has
        // arrived yet, bothReceived is false, finished stays true, and the later onVolumeResponse
        // reports completion. If the volume came first, completion is reported here.
        boolean guard = ChartWindow.isGuardFlag();
        Object monitor = this;
        if (!guard) {
            if (destroyed) return;
            monitor = lock;
        }

        boolean bothReceived;
        synchronized (monitor) {
            // finished is set before the check, so onVolumeResponse, which reads it under the same
            // lock, knows the query half is done.
            finished = true;
            
            if (guard) {
                bothReceived = hasPending;
            } else {
                if (hasPending) {
                    bothReceived = (lastFlag ? true : m_volumeReceived);
                } else {
                bothReceived = true;
                }
            }
            // Completion is reported below, so a later onVolumeResponse() must not report it again.
            if (bothReceived) finished = false;
        }
        if (bothReceived) {
            delegate.onQueryComplete();
        }
    }


    @Override
    public void onVolumeResponse(long timeout, Quantity vol, Quantity wap) {
        if (!ChartWindow.isGuardFlag()) {
            if (!destroyed) {

                StringUtils.debug("onVolumeResponse, volume=" + vol + " vwap=" + wap);
                // An invalid volume is not forwarded, but it still counts as received below, so
                // completion is not held up.
                if (vol.isValid()) {
                    // The request id is set right before onVolume, so the delegate holds this
                    // relay's id when the value arrives.
                    delegate.setRequestId(requestId);
                    delegate.onVolume(timeout, lastTime, vol, wap);
                }

            } else return;
        } else {
            if (destroyed) {
                delegate.setRequestId(requestId);
                delegate.onVolume(timeout, lastTime, vol, wap);
            }
        }

        boolean bothReceived;
        // Paired with onQueryComplete under the same lock: whichever of the two runs second sees
        // the other's flag. Because onQueryComplete clears finished when it reports, completion is
        // not reported twice.
        synchronized (lock) {
            m_volumeReceived = true;
            bothReceived = finished;
        }
        if (bothReceived) {
            // the query has already finished, so the volume was the last thing awaited
            delegate.onQueryComplete();
        }
    }

    /**
     * Ignored; the relay always uses the id given to its constructor.
     */
    @Override
    public void setRequestId(int requestId) {
    }
}
