package feature.optionseries;

import feature.volatilitylab.volatilitycharttool.VolatilityChart;

import solleza.data.ChartData;

import java.util.Map;

import jalrotor.models.Callback;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * Manager for the two volatility chart views of the option series feature; forwards lifecycle calls to both.
 */
public class OptionSeriesCharts {

    // =========================================================================================================================================================
    // Instance variables

    private final VolatilityChart firstView;
    private final VolatilityChart secondView;

    // =========================================================================================================================================================
    // Constructor

    /**
     * Create both chart views with the given arguments.
     *
     * @param title text passed to both charts
     * @param pivotContract contract passed to both charts
     * @param dataSource callback map passed to both charts
     */
    public OptionSeriesCharts(String title, Contract2 pivotContract, Map<String, ? extends Callback<ChartData>> dataSource) {
        // Both views receive this manager twice, and the same title, contract and data source map.
        // The map is shared, not copied.
        this.firstView = new ExpiryVolatilityChart(this, title, pivotContract, dataSource, this);
        this.secondView = new StrikeVolatilityChart(this, title, pivotContract, dataSource, this);
    }

    // =========================================================================================================================================================
    // Public methods

    /**
     * Check whether the charts are ready: {@code true} unless the first chart's state is active and not yet complete.
     *
     * @return {@code true} if charts are ready
     */
    public boolean isReady() {
        // Readiness comes only from the first view; the second view's state is never checked. An
        // inactive state counts as ready.
        InstrumentState state = this.firstView.getState();
        return state.isActive() ? state.isComplete() : true;
    }

    /**
     * Each lifecycle call goes to the first view, then the second.
     */
    public void refreshViews() {
        this.firstView.refresh();
        this.secondView.refresh();
    }

    public void subscribeViews() {
        this.firstView.subscribe();
        this.secondView.subscribe();
    }

    public void unsubscribeViews() {
        this.firstView.desubscribe();
        this.secondView.desubscribe();
    }

    public void destroyViews() {
        this.firstView.destroy();
        this.secondView.destroy();
    }
}
