/*
 * Wraps HolderModelDelegate so chart data callbacks stop once the owning view is destroyed. Each
 * callback first checks view.isDestroyed() and returns without touching the delegate if it is set.
 * Otherwise it passes the data to the superclass and then, for most callbacks, calls
 * ChartController.refresh on the controller. The price interval and price volatility callbacks and
 * acceptsExpiry update or answer without a refresh.
 */
package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.Greeks;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Holder;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import java.util.Map;

import jfix.OptionRight;

class GuardedChartView extends HolderModelDelegate {
    final Destroyables.CollectorView view;
    final ChartController controller;

    /**
     * modelRef is handed to the superclass; controller and view are used here only for the
     * destroyed check and the refresh calls.
     */
    GuardedChartView(ChartController controller, Holder modelRef, Destroyables.CollectorView view) {
        super(modelRef);
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onIntervalData(ChartSeries series, double price, OptionRight right, IntervalData data) {
        // Callbacks can still arrive after the view is destroyed; returning here keeps them from
        // reaching the delegate or the controller.
        if (view.isDestroyed()) {
            return;
        }

        super.onIntervalData(series, price, right, data);
        // The refresh comes after super has handled the data, so the controller works from the
        // updated delegate.
        ChartController.refresh(controller);
    }

    @Override
    public void onPriceInterval(ChartSeries series, double price, OptionRight right, IntervalData data) {
        if (view.isDestroyed()) {
            return;
        }

        // Unlike onIntervalData, no refresh follows this update.
        super.onPriceInterval(series, price, right, data);
    }

    @Override
    public void onPriceVolatility(ChartSeries series, double price, OptionRight right, Volatility vol) {
        if (view.isDestroyed()) {
            return;
        }

        super.onPriceVolatility(series, price, right, vol);
    }

    @Override
    public void onSeriesRemoved(ChartSeries series) {
        if (view.isDestroyed()) {
            return;
        }

        super.onSeriesRemoved(series);
        ChartController.refresh(controller);
    }

    @Override
    public void onVolCurveMap(ModelVolatility.VolCurveType type, ChartSeries series, Map<Double, Volatility> curves) {
        if (view.isDestroyed()) {
            return;
        }

        super.onVolCurveMap(type, series, curves);
        // REGULAR curves get an extra refreshRegular before the general refresh that every curve
        // type gets.
        if (type == ModelVolatility.VolCurveType.REGULAR) {
            ChartController.refreshRegular(controller);
        }
        ChartController.refresh(controller);
    }

    @Override
    public void onVolCurveUpdate(ModelVolatility.VolCurveType type, ChartSeries series, VolCurveSnapshot data) {
        if (view.isDestroyed()) {
            return;
        }

        super.onVolCurveUpdate(type, series, data);
        ChartController.refresh(controller);
    }

    @Override
    public void onHistVolCurve(HistVolCurve.Source src, CustomDate date, ChartSeries series, Curve curve) {
        if (view.isDestroyed()) {
            return;
        }

        super.onHistVolCurve(src, date, series, curve);
        ChartController.refresh(controller);
    }

    @Override
    public void onVolatility(ChartSeries series, double strike, OptionRight right, Volatility vol) {
        if (view.isDestroyed()) {
            return;
        }

        super.onVolatility(series, strike, right, vol);
        ChartController.refresh(controller);
    }

    @Override
    public void onSeriesAdded(ChartSeries series) {
        if (view.isDestroyed()) {
            return;
        }

        super.onSeriesAdded(series);
        ChartController.refresh(controller);
    }

    @Override
    public boolean acceptsDatedVolatility(ChartSeries series, CustomDate date, double strike, OptionRight right, Volatility vol) {
        // The && short-circuits: once the view is destroyed, super is not asked and false is
        // returned. A refresh runs only when the value is accepted.
        boolean accept = !view.isDestroyed() && super.acceptsDatedVolatility(series, date, strike, right, vol);
        if (accept) {
            ChartController.refresh(controller);
        }
        return accept;
    }

    @Override
    public void onDateChanged(ChartSeries series, CustomDate oldDate) {
        if (view.isDestroyed()) {
            return;
        }

        super.onDateChanged(series, oldDate);
        ChartController.refresh(controller);
    }

    @Override
    public void onDatedVolatility(ChartSeries series, CustomDate date, OptionRight right, double strike, Volatility vol) {
        if (view.isDestroyed()) {
            return;
        }

        super.onDatedVolatility(series, date, right, strike, vol);
        ChartController.refresh(controller);
    }

    @Override
    public void onGreeks(ChartSeries series, CustomDate date, OptionRight right, Greeks greeks) {
        if (view.isDestroyed()) {
            return;
        }

        super.onGreeks(series, date, right, greeks);
        ChartController.refresh(controller);
    }

    @Override
    public boolean acceptsExpiry(ChartSeries series, CustomDate date, OptionRight right, Expiry exp) {
        // Answers without refreshing the controller.
        return !view.isDestroyed() && super.acceptsExpiry(series, date, right, exp);
    }
}
