/*
 * Turns the series gathered by the history client into TradingView messages and passes them to a
 * callback. sendHistory picks the points from a start time onwards, converts each with
 * BarConverter and sends them as one md_history batch under the request id. onTick checks a pair
 * of live points and sends a single md_update bar. updateLastTime records the start time that
 * sendHistory later uses. Nearly every branch depends on the shared ClientHolder flags.
 */
package com.ib.tradingview.hmds;

import com.ib.tradingview.HistoryBody;
import com.ib.tradingview.MessageBody;
import com.ib.tradingview.TradingViewBar;
import com.ib.tradingview.TradingViewMessage;

import solleza.Validator;
import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.shared.SharedCalendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;

import cybezo.data.series.SeriesFactory;
import cybezo.data.series.SeriesPairCheck;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TvHistoryListener implements HistoryListener {
    private static final Logger logger = LogManager.getLogger(TvHistoryListener.class);
    public static final int LIMIT = 100;
    /**
     * Used both as the default limit in HistoryRequest and as the boost passed to BarConverter.
     */
    static final int DEFAULT_STEP = 1;

    private final TwsChartSettings settings;
    private final Consumer<TradingViewMessage> callback;
    /**
     * Start time for the next sendHistory, set by updateLastTime; it stays 0 until then.
     */
    private long lastTime;
    private String requestId;
    /**
     * Starts false, so onTick sends nothing until setEnabled(true) is called.
     */
    private boolean enabled;

    private static final ClientContext getClient() {
        return ClientContext.getTwsClientContext();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TvHistoryListener(HistoryRequest request, Consumer<TradingViewMessage> callback, String requestId) {
        this.settings = request.getSettings();
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onError(String message) {
        logger.error(message);
        sendErrorMessage(message);
    }

    @Override
    public void updateLastTime(Validator w) {
        TwsGraphSettings pr =  settings.getPrimarySettings();
        int[] q = ClientHolder.getFlags();

        // Only the first key from the primary settings' key provider is used to pick the series.
        String key = pr.getKeyProvider().getKeys(pr, pr.getKeyCount())[0];
        BaseSeries series = w.getSeries(key).getData();
        // With null flags, a non-empty series sets lastTime to its first point and returns. With
        // flags set, the first point is taken and then overwritten below.
        if ((q != null || series != null) && series.size() > 0) {
            lastTime = series.getPoint(0).getTimestamp();
            if (q == null) return;
        }
        long last = w.getLastTime();
        // With null flags the validator's last time is kept only if StringUtils accepts it as
        // valid; otherwise lastTime becomes 0.
        lastTime = q != null || StringUtils.isValid(last) ? last : 0L;
    }

    @Override
    public void sendHistory(Validator w, boolean realtime) {
        Contract2 contract = settings.getContract(getClient());
        int[] q = ClientHolder.getFlags();
        List<TradingViewBar> result = new ArrayList<>();

        // a limit of 0 means no limit
        int limit = 0;
        TwsGraphSettings pr = settings.getPrimarySettings();
        String key = pr.getKeyProvider().getKeys(pr, pr.getKeyCount())[0];
        BaseSeries series = w.getSeries(key).getData();
        // With null flags and the extra flag set in the settings, the extra long value replaces
        // lastTime as the start.
        long startTime = (q == null && settings.isExtraFlag() ? settings.getExtraLong() : lastTime);

        int beginIndex =  SharedCalendar.findIndex(startTime, limit, series);
        // When the found index is above 0, points are compared with that point's timestamp;
        // otherwise with the start time itself.
        long skipTime = beginIndex > 0 ? series.getPoint(beginIndex).getTimestamp() : startTime;
        int count = 0;
        long minimalTime = Long.MAX_VALUE;
        BarConverter c = new BarConverter();
        // With null flags limit stays 0, so every point from beginIndex to the end is visited.
        // With flags set, the loop runs at most once and breaks without adding a bar.
        for (int k = beginIndex; k < series.size() && (q == null ? count < limit || limit == 0 : count == 0); k ++ ) {
            ChartData p = series.getPoint(k);
            long currentTime = p.getEpochMillis();
            int result2 = Long.compare(currentTime, skipTime);
            // Only points at or after skipTime are converted; earlier ones are passed over.
            if (q == null && result2 >=0) {
                minimalTime = Math.min(p.getEpochMillis(), minimalTime);
                count++;
                // The contract scale, cast to int, becomes the price divisor in BarConverter, and
                // optimize is always true.
                result.add(c.toBar(p, contract.getPeriod(), DEFAULT_STEP, true, (int) contract.getScale()));
            }
            if (q != null) break;
        }

        new CalendarDate(skipTime).truncate();
        String status = null;
        if (!result.isEmpty()) {
            // The first bar's time becomes the batch's first-bar time; with no bars it stays null.
            status = new CalendarDate(result.get(0).getTime()).format();
        }
        sendHistoryBatch(result, status);
    }

    private void sendHistoryBatch(List<TradingViewBar> data, String status) {
        HistoryBody body = new HistoryBody();
        body.setBars(data);
        body.setFirstBarTime(status);
        // Every batch carries status "0" and the request id, so the receiver can match it to its
        // request.
        body.setStatus("0");
        MessageBody mb = new MessageBody();
        mb.setRequestId(requestId);
        mb.setHistory(body);
        TradingViewMessage tvm = new TradingViewMessage();
        tvm.getEnvelope().setType("md_history");
        tvm.getEnvelope().setBody(mb);

        callback.accept(tvm);
    }

    private void sendErrorMessage(String error) {
        MessageBody mb = new MessageBody();
        mb.setRequestId(requestId);
        mb.setError(error);
        // Errors use the same md_history type as batches but carry an error instead of history.
        TradingViewMessage tvm = new TradingViewMessage();
        tvm.getEnvelope().setType("md_history");
        tvm.getEnvelope().setBody(mb);

        callback.accept(tvm);

    }

    @Override
    public void onTick(Validator w, Date date, ChartData up, ChartData down) {
        int[] q = ClientHolder.getFlags();
        if (!enabled) return;
        ChartData data = down;
        // With null flags a null down point ends the tick, and the timestamp is then checked on
        // up; with flags set, down is checked.
        if (q == null) {
            if (data == null) return;
            data = up;
        }

        if (!StringUtils.isValidNumber(data.getTimeValue())) return;
        // Pairs the down and up points using the SeriesFactory default tolerance to build one
        // combined bar.
        SeriesPairCheck commonPoint = new SeriesPairCheck(down, up, SeriesFactory.defaultTolerance.get(), 1.0, false);

        boolean valid = commonPoint.isValid();
        if (q == null) {
            if (!valid) return;
            // With null flags, the pair must be valid and also have a valid open value before an
            // update is sent.
            valid = StringUtils.isValidNumber(commonPoint.getOpenValue());
        }
        if (valid) {
            sendUpdate(commonPoint);
        }
    }

    private void sendUpdate(SeriesPairCheck commonPoint) {
        TradingViewBar bar = new TradingViewBar();
        bar.setOpen(commonPoint.getOpenValue());
        bar.setHigh(commonPoint.getHighValue());
        bar.setLow(commonPoint.getLowValue());
        bar.setClose(commonPoint.getCloseValue());
        bar.setTime(commonPoint.getTimestamp());
        bar.setVolume(commonPoint.getResult().longValue());

        MessageBody mb = new MessageBody();
        mb.setBar(bar);
        TradingViewMessage tvm = new TradingViewMessage();
        // Updates carry no request id, unlike md_history messages.
        tvm.getEnvelope().setType("md_update");
        tvm.getEnvelope().setBody(mb);

        callback.accept(tvm);
    }

    @Override
    public void onComplete() {
    }
}
