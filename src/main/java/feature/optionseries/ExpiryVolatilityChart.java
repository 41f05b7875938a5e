package feature.optionseries;

import java.util.Map;

import feature.volatilitylab.volatilitycharttool.VolatilityChart;

import jalrotor.models.Callback;

import jclient.Contract2;

import solleza.data.ChartData;

/** The expiry view of the option series charts; publishes to the "expiry" data source. */
class ExpiryVolatilityChart extends VolatilityChart {

    static final String SOURCE_KEY = "expiry";

    private final OptionSeriesCharts owner;
    private final OptionSeriesCharts manager;

    ExpiryVolatilityChart(OptionSeriesCharts owner, String title, Contract2 pivotContract,
            Map<String, ? extends Callback<ChartData>> dataSource, OptionSeriesCharts manager) {
        super(title, pivotContract, dataSource);
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    protected String getSourceKey() {
        return SOURCE_KEY;
    }

    /** The charts this view belongs to. */
    OptionSeriesCharts getOwner() {
        return owner != null ? owner : manager;
    }
}
