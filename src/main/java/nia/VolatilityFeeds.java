package nia;

import altatec.chart.Curve;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import ia.AppContext;

import java.util.Map;
import java.util.function.Consumer;

import jclient.Contract2;

import torlerel.TorleRelType;

/**
 * Model price implied volatilities (MPIV) of option contracts: today's from the live model
 * computation tick, the close from the underlying's fitted MPIV curve of the close.
 */
public final class VolatilityFeeds {

    private VolatilityFeeds() {
    }

    /**
     * Today's model volatility of the option, read every refreshInterval ms; the raw tick value is
     * taken as volatility per trading day.
     */
    public static Subscription todayFeed(Contract2 contract, Consumer<Volatility> listener, int refreshInterval) {
        return new LiveSubscription("mpivToday/" + contract.getConid(), contract,
                TorleRelType.MODEL_OPTION_COMPUTATION,
                value -> listener.accept(Volatility.ofVolatilityPerTradingDay(value)), refreshInterval);
    }

    /**
     * The option's volatility at the close: the close MPIV curve of the underlying for the
     * option's last trading day, read at its strike. The curve is asked for once per subscribe;
     * the refresh interval of the live feeds does not apply.
     */
    public static Subscription closeFeed(Contract2 contract, Consumer<Volatility> listener, int refreshInterval) {
        return new CloseCurveFeed(contract, listener);
    }

    /** Asks the curve service when subscribed; desubscribe and destroy drop the pending query. */
    private static final class CloseCurveFeed implements Subscription {
        private final Contract2 contract;
        private final Consumer<Volatility> listener;
        private volatile Destroyable query;
        private volatile boolean destroyed;

        CloseCurveFeed(Contract2 contract, Consumer<Volatility> listener) {
            this.contract = contract;
            this.listener = listener;
        }

        @Override
        public synchronized void subscribe() {
            if (destroyed || query != null) {
                return;
            }
            query = AppContext.getInstance().histVolCurves().subscribe(new ContractID(contract.getUnderlyingConid()),
                    CustomDate.CLOSE, HistVolCurve.Source.MPIV, this::onCurves);
        }

        @Override
        public synchronized void desubscribe() {
            Destroyables.silentDestroy(query);
            query = null;
        }

        @Override
        public void destroy() {
            destroyed = true;
            desubscribe();
        }

        /** A failed query (null) or a missing curve hands nothing. */
        private void onCurves(Map<String, Curve> curves) {
            if (destroyed || curves == null) {
                return;
            }
            Curve curve = curves.get(contract.getLastTradingDay());
            IVFitCurve fit = curve == null ? null : curve.getFitCurve();
            if (fit == null) {
                LogWriter.Debug(this, "no close curve", contract.getLastTradingDay());
                return;
            }
            listener.accept(fit.getFittedIV(contract.getStrike()));
        }

        @Override
        public String toString() {
            return "mpivClose/" + contract.getConid();
        }
    }
}
