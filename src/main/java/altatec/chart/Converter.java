package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.TorleRelSubscriber;

import ia.altatec.model.HistoricalOptionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.Subscribable;

import jutils.StringUtils;

import torlerel.Sentinel;
import torlerel.TorleRelType;

import twslaunch.jutils.EdtExecutor;

/**
 * Turns the live quotes of the chart's options into mid quote intervals in the data store: the
 * price interval is bid, mid and ask; the volatility interval is the bid volatility, the bid/ask
 * (mid) volatility and the ask volatility, all per year. The feed computes no ask volatility, so
 * it is mirrored from the bid around the mid. Only strikes passed with update are stored. The
 * converter is a pending load of the chart model until the first interval is stored.
 */
class Converter implements Subscribable, Destroyable {
    private final VolatilityDataStore dataStore;
    private final ChartModel chartModel;
    private final ChartSeries series;
    private final Map<ContractID, QuoteFeed> feeds = new LinkedHashMap<>();
    private volatile Set<Double> strikes = Collections.emptySet();
    private boolean subscribed;
    private boolean destroyed;

    /** Live quotes need neither the historical data nor the expiry of the chart. */
    Converter(HistoricalOptionData historicalData, VolatilityDataStore dataStore, ChartModel chartModel,
            ChartSeries series, Expiry expiry) {
        this.dataStore = dataStore;
        this.chartModel = chartModel;
        this.series = series;
    }

    /**
     * Follows the quotes of exactly these options and stores intervals for these strikes; nulls
     * stop every feed.
     */
    void update(Set<ContractID> ids, Set<Double> strikes) {
        List<QuoteFeed> dropped = new ArrayList<>();
        List<QuoteFeed> created = new ArrayList<>();
        boolean start;
        synchronized (this) {
            if (destroyed) {
                return;
            }
            this.strikes = strikes == null ? Collections.emptySet() : new HashSet<>(strikes);
            Set<ContractID> wanted = ids == null ? Collections.emptySet() : ids;
            feeds.entrySet().removeIf(entry -> {
                if (wanted.contains(entry.getKey())) {
                    return false;
                }
                dropped.add(entry.getValue());
                return true;
            });
            for (ContractID id : wanted) {
                if (feeds.containsKey(id)) {
                    continue;
                }
                Contract2 contract = ClientContext.getInstance().getContracts().find(id);
                if (contract == null) {
                    LogWriter.Warn(this, "unknown option", id);
                    continue;
                }
                QuoteFeed feed = new QuoteFeed(contract);
                feeds.put(id, feed);
                created.add(feed);
            }
            start = subscribed;
            if (start) {
                created.forEach(QuoteFeed::subscribe);
            }
            if (!feeds.isEmpty()) {
                chartModel.add(this);
            } else {
                chartModel.remove(this);
            }
        }
        dropped.forEach(QuoteFeed::destroy);
    }

    /** True while the option's quotes are followed. */
    synchronized boolean isSubscribed(ContractID id) {
        return feeds.containsKey(id);
    }

    @Override
    public void subscribe() {
        for (QuoteFeed feed : snapshot(true)) {
            feed.subscribe();
        }
    }

    @Override
    public void desubscribe() {
        for (QuoteFeed feed : snapshot(false)) {
            feed.desubscribe();
        }
    }

    @Override
    public void destroy() {
        List<QuoteFeed> all;
        synchronized (this) {
            destroyed = true;
            subscribed = false;
            all = new ArrayList<>(feeds.values());
            feeds.clear();
        }
        all.forEach(QuoteFeed::destroy);
        chartModel.remove(this);
    }

    private synchronized List<QuoteFeed> snapshot(boolean subscribe) {
        subscribed = subscribe && !destroyed;
        return new ArrayList<>(feeds.values());
    }

    /** Reads the option's quote and computations and stores its intervals on the EDT. */
    private void onQuote(Contract2 contract, InstrumentState state) {
        double strike = contract.getStrike();
        if (state == null || !strikes.contains(strike)) {
            return;
        }
        double bid = state.getBidPrice();
        double ask = state.getAskPrice();
        double mid = StringUtils.isValidDouble(bid) && StringUtils.isValidDouble(ask) ? (bid + ask) / 2 : Double.NaN;
        double bidVol = perYear(TorleRelType.BID_OPTION_COMPUTATION.valueFor(state));
        double midVol = perYear(TorleRelType.BID_ASK_OPTION_COMPUTATION.valueFor(state));
        double askVol = Double.isNaN(bidVol) || Double.isNaN(midVol) ? Double.NaN : 2 * midVol - bidVol;
        IntervalData prices = OptionVolatilityChart.toInterval(bid, mid, ask);
        IntervalData volatilities = OptionVolatilityChart.toInterval(bidVol, midVol, askVol);
        char right = contract.getRight();
        EdtExecutor.execute(() -> {
            if (!isSubscribed(new ContractID(contract.getConid()))) {
                return;
            }
            dataStore.setPriceInterval(series, strike, right, prices);
            dataStore.setVolatilityInterval(series, strike, right, volatilities);
            chartModel.remove(this);
        });
    }

    /** A raw computation value is volatility per trading day; NaN when invalid. */
    private static double perYear(double perTradingDay) {
        if (!StringUtils.isValidDouble(perTradingDay)) {
            return Double.NaN;
        }
        return Volatility.ofVolatilityPerTradingDay(perTradingDay).getVol(VolUnit.PerYear);
    }

    /** The bid and the bid/ask computation ticks of one option. */
    private final class QuoteFeed {
        private final List<TorleRelSubscriber> ticks = new ArrayList<>();

        QuoteFeed(Contract2 contract) {
            ticks.add(new QuoteTick(contract, TorleRelType.BID_OPTION_COMPUTATION));
            ticks.add(new QuoteTick(contract, TorleRelType.BID_ASK_OPTION_COMPUTATION));
        }

        void subscribe() {
            ticks.forEach(TorleRelSubscriber::subscribe);
        }

        void desubscribe() {
            ticks.forEach(TorleRelSubscriber::desubscribe);
        }

        void destroy() {
            ticks.forEach(TorleRelSubscriber::destroy);
        }
    }

    /** One computation tick; every update reads the whole quote again. */
    private final class QuoteTick extends TorleRelSubscriber {
        QuoteTick(Contract2 contract, Sentinel tick) {
            super("mid/" + tick + "/" + contract.getConid(), contract, tick);
        }

        @Override
        protected int getRefreshInterval() {
            return 100;
        }

        @Override
        public void onTick(RecordEvent event) {
            if (!isDestroyed()) {
                onQuote(getContract(), getMarketData());
            }
        }
    }
}
