package feature.performance.scenario.model;

import belvalio.AbstractContent;

import veldaren.wintab.PercentLookupImpl;

/**
 * The window of a performance scenario: its saved settings and the controller that runs the
 * scenario and tells the views about changes. The frame parts (hotkeys, selection, transfer) come
 * from the concrete window.
 */
public abstract class FinancialsPeriod implements PercentLookupImpl {

    private final PerformanceScenarioContent settings;
    private final PerformanceScenarioController controller;

    protected FinancialsPeriod(PerformanceScenarioContent settings) {
        this.settings = settings;
        this.controller = new PerformanceScenarioController(settings);
    }

    private ScenarioToolbar toolbar;

    /** The services the window's panels are built with. */
    public ScenarioServices getServices() {
        return ScenarioServices.DEFAULT;
    }

    /** The window's toolbar, with its contract editor; made on first use. */
    public synchronized ScenarioToolbar getToolbar() {
        if (toolbar == null) {
            toolbar = new ScenarioToolbar(controller);
        }
        return toolbar;
    }

    /** Where the scenario's contract is chosen: the controller. */
    public PerformanceScenarioController getContractSelection() {
        return controller;
    }

    /** Whether the window shows a contract's or a portfolio's scenario. */
    public feature.performance.PerformanceDetailsType getDetailsType() {
        return settings.getDetailsType();
    }

    /** The scenario's settings: type, greeks, level and flags. */
    public PerformanceScenarioContent getSettings() {
        return settings;
    }

    @Override
    public PerformanceScenarioController getController() {
        return controller;
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return settings;
    }
}
