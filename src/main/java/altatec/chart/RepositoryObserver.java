package altatec.chart;

import com.ib.jolt.ref.Volatility;

import feature.volatilitylab.base.CustomDate;

import java.util.function.Consumer;

import jclient.Contract2;

import twslaunch.jutils.EdtExecutor;

/**
 * Takes the model volatilities of one option on one date into the chart's data store, on the
 * EDT. The observer is a pending load of the chart model until its first value arrives.
 */
class RepositoryObserver implements Consumer<Volatility> {
    private final OptionVolatilityChart chart;
    private final CustomDate date;
    private final Contract2 contract;

    RepositoryObserver(OptionVolatilityChart chart, CustomDate date, Contract2 contract) {
        this.chart = chart;
        this.date = date;
        this.contract = contract;
    }

    @Override
    public void accept(Volatility volatility) {
        OptionVolatilityChart.getChartModel(chart).remove(this);
        EdtExecutor.execute(() -> store(volatility));
    }

    private void store(Volatility volatility) {
        if (OptionVolatilityChart.getCollector(chart).isDestroyed()) {
            return;
        }
        OptionVolatilityChart.getDataStore(chart).setDatedVolatility(OptionVolatilityChart.getSeries(chart), date,
                contract.getStrike(), contract.getRight(), volatility);
    }

    @Override
    public String toString() {
        return OptionVolatilityChart.getName(chart) + "/" + date + "/" + contract.getConid();
    }
}
