/*
 * Feeds the quote-details performance tile with figures from a scenario model and from a combo
 * strategy built on the current instrument, which is re-read from the supplier on every call.
 * Scenario result updates reach it through the model listener and become delta, gamma, theta and
 * up/down P&L entries. A delayed task collects break-even and profit probability from the strategy
 * legs and reschedules itself while a strategy exists. Both paths send QuoteDetailsUpdate objects
 * to the tile consumer. Callers drive the life cycle with resume, pause, rebuildStrategy and
 * setScenario, and dispose releases the timer, portfolio bridge, model and strategy.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.combo.strategy.ComboLeg;
import feature.combo.strategy.ComboStrategy;
import feature.combo.strategy.field.ComboField;
import feature.combo.strategy.field.PriceField;
import feature.combo.strategy.field.QuantityField;
import feature.font.FontType;
import feature.performance.GreeksType;
import feature.performance.PerformanceDetailsType;
import feature.performance.PortfolioBridge;
import feature.performance.InstrumentPerformanceView;
import feature.performance.portfolio.PortfolioEvent;
import feature.performance.portfolio.PortfolioListener;
import feature.performance.portfolio.PortfolioPerformanceEvent;
import feature.performance.portfolio.PortfolioRefreshEvent;
import feature.performance.portfolio.PortfolioShortfall;
import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.PerformanceDataType;
import feature.performance.scenario.model.PerformanceScenarioContent;
import feature.performance.scenario.model.PerformanceScenarioEvent;
import feature.performance.scenario.model.ScenarioModel;
import feature.performance.scenario.model.ScenarioResult;
import feature.performance.scenario.model.ScenarioWintabEvent;
import feature.quotedetails.model.QuoteDetailsTileType;
import feature.quotedetails.model.QuoteDetailsUpdate;
import feature.quotedetails.model.QuoteDetailsValue;

import java.awt.Window;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import jclient.Contract2;
import jclient.ClientContext;

import jfix.FixCharUtil;

import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarType;

import jutils.StringUtils;
import jutils.thread.ThreadHelper;

import optionmodel.Expiry;

import twslaunch.jutils.thread.DelayedTask;

public class PerformanceTile extends InstrumentPerformanceView {
    /**
     * REFRESH_DELAY is given to the delayed task when it is created; RETRY_DELAY is the delay
     * refreshLegs uses when it reschedules itself.
     */
    private static final int REFRESH_DELAY = 500;
    private static final int RETRY_DELAY = 3000;
    /**
     * Shown in all five performance fields when the instrument's expiry status is 1, instead of
     * building a strategy.
     */
    private static final String NOT_AVAILABLE = "n/a";
    /**
     * Returned by getPortfolio and destroyed in dispose.
     */
    private PortfolioShortfall portfolioBridge = new PortfolioBridge();
    private ScenarioModel scenarioModel;
    private Supplier<Contract2> instrumentSupplier;
    private Consumer<QuoteDetailsUpdate> tileConsumer;
    /**
     * Stays null until rebuildStrategy builds one, and also when the instrument is empty, has no
     * expiry, or has expiry status 1.
     */
    private ComboStrategy strategy;
    private ClientContext clientContext;
    /**
     * Built as a field initializer, so the timer exists before the constructor body runs; it does
     * nothing until resume starts it.
     */
    private final DelayedTask refreshTimer = ThreadHelper.createDelayedTask(REFRESH_DELAY, this::refreshLegs);


    public PerformanceTile(ClientContext clientContext, Supplier<Contract2> instrumentSupplier,
            Consumer<QuoteDetailsUpdate> tileConsumer, PerformanceScenarioType defaultScenario) {
        this.clientContext = clientContext;
        this.instrumentSupplier = instrumentSupplier;
        this.tileConsumer = tileConsumer;
        // The tile passes itself as the view, so the scenario content reads instrument, portfolio
        // and greeks type through the overrides below.
        PerformanceScenarioContent scenarioContent = new PerformanceScenarioContent(this, FontType.QUOTE_DETAILS);
        scenarioContent.setScenarioType(defaultScenario);
        scenarioModel = scenarioContent.getServices().scenarioBridge().createModel(scenarioContent);
        // Only RESULT_UPDATE window events reach onScenarioEvent through onWindowEvent.
        scenarioModel.addListener(this::onWindowEvent);
        // The portfolio listener is registered only when a portfolio is present.
        if (scenarioContent.getPortfolio() != null) {
            scenarioContent.getPortfolio().addListener((PortfolioListener) this::onPortfolioEvent);
        }
    }

    /**
     * resume and pause always switch the model and the timer together, and the other public
     * methods wrap their changes in this pair.
     */
    public void resume() {
        scenarioModel.setActive(true);
        refreshTimer.start();
    }

    public void pause() {
        scenarioModel.setActive(false);
        refreshTimer.stop();
    }

    private void onScenarioEvent(PerformanceScenarioEvent.Type type, ScenarioResult result) {
        // A result without data sends no update at all, so the tile keeps its previous values.
        if (result.getData() == null) {
            return;
        }
        QuoteDetailsUpdate quoteDetailsUpdate = new QuoteDetailsUpdate(QuoteDetailsTileType.PERFORMANCE,
                false, false, false, false);
        // putScenarioValue takes the middle element of each of these series.
        Map<PerformanceDataType, String> dataMapping = new HashMap<>();
        dataMapping.put(PerformanceDataType.Delta, "performance_delta");
        dataMapping.put(PerformanceDataType.Gamma, "performance_gamma");
        dataMapping.put(PerformanceDataType.Theta, "performance_theta");
        dataMapping.forEach((dataType, field) -> putScenarioValue(result, quoteDetailsUpdate, dataType, field));
        // The P&L series is read at its ends: the last element is the up move and the first the
        // down move. For example, with five values, index 4 goes to pnl_up and index 0 to
        // pnl_down. Each string is also parsed into the numeric part of the value.
        String[] pnl = result.getData().getValues(PerformanceDataType.PnL);
        if (pnl != null) {
            // Every computeIfAbsent in this class uses the same instrument key, so whichever
            // mapping function runs first creates the one map that all later fields of this update
            // share.
            quoteDetailsUpdate.getEntries()
                    .computeIfAbsent(getInstrument(), PerformanceTile::scenarioPnlUpMap)
                    .put("performance_move_pnl_up",
                            new QuoteDetailsValue(pnl[pnl.length - 1], StringUtils.parseDouble(pnl[pnl.length - 1]), false));
            quoteDetailsUpdate.getEntries()
                    .computeIfAbsent(getInstrument(), PerformanceTile::scenarioPnlDownMap)
                    .put("performance_move_pnl_down", new QuoteDetailsValue(pnl[0], StringUtils.parseDouble(pnl[0]), false));
        }
        tileConsumer.accept(quoteDetailsUpdate);
    }

    /**
     * Reschedules only while a strategy exists, even when it has no legs; with a null strategy the
     * loop stops until resume starts the timer again.
     */
    private void refreshLegs() {
        if (strategy != null) {
            List<ComboLeg> legs = strategy.getLegs();
            if (!legs.isEmpty()) {
                QuoteDetailsUpdate quoteDetailsUpdate = new QuoteDetailsUpdate(QuoteDetailsTileType.PERFORMANCE,
                        false, false, false, false);
                legs.forEach(leg -> addLegEntry(quoteDetailsUpdate, leg));
                tileConsumer.accept(quoteDetailsUpdate);
            }
            refreshTimer.schedule(RETRY_DELAY);
        }
    }

    public void rebuildStrategy() {
        // Pausing first keeps the timer and model idle while the contract and strategy are
        // swapped, and resume restarts them at the end.
        pause();
        scenarioModel.setContract(getInstrument());
        // a strategy built for the current instrument is kept as it is
        if (strategy == null || getInstrument() != strategy.getContract()) {
            if (strategy != null) {
                strategy.destroy();
                strategy = null;
            }
            if (!Contract2.isEmpty(getInstrument()) && getInstrument().hasExpiry()) {
                Expiry expiryValue = null;
                try {
                    // A ParseException is swallowed and leaves expiryValue null, which sends the
                    // instrument to the strategy branch below rather than the n/a branch.
                    if (getInstrument().hasExpiry() && getInstrument().getExpiry() != null) {
                        expiryValue = new Expiry(getInstrument().getExpiry());
                    }
                } catch (ParseException ignored) {
                }

                // With expiry status 1, all five fields are filled with n/a and zero, and strategy
                // stays null, so refreshLegs does not reschedule.
                if (expiryValue != null && expiryValue.getStatus() == 1) {
                    QuoteDetailsUpdate quoteDetailsUpdate = new QuoteDetailsUpdate(QuoteDetailsTileType.PERFORMANCE, false,
                            false, false, false);
                    quoteDetailsUpdate.getEntries()
                            .computeIfAbsent(getInstrument(), PerformanceTile::deltaMap)
                            .put("performance_delta", new QuoteDetailsValue(NOT_AVAILABLE, 0.0, false));
                    quoteDetailsUpdate.getEntries()
                            .computeIfAbsent(getInstrument(), PerformanceTile::gammaMap)
                            .put("performance_gamma", new QuoteDetailsValue(NOT_AVAILABLE, 0.0, false));
                    quoteDetailsUpdate.getEntries()
                            .computeIfAbsent(getInstrument(), PerformanceTile::thetaMap)
                            .put("performance_theta", new QuoteDetailsValue(NOT_AVAILABLE, 0.0, false));
                    quoteDetailsUpdate.getEntries()
                            .computeIfAbsent(getInstrument(), PerformanceTile::pnlUpMap)
                            .put("performance_move_pnl_up", new QuoteDetailsValue(NOT_AVAILABLE, 0.0, false));
                    quoteDetailsUpdate.getEntries()
                            .computeIfAbsent(getInstrument(), PerformanceTile::pnlDownMap)
                            .put("performance_move_pnl_down", new QuoteDetailsValue(NOT_AVAILABLE, 0.0, false));
                    // Publication is deferred through StringUtils.invokeLater, whereas the
                    // scenario and leg paths call the consumer directly on the current thread.
                    StringUtils.invokeLater(() -> publish(quoteDetailsUpdate));
                } else {
                    // The strategy is keyed to this instrument, which lets the reference check
                    // above reuse it on later rebuilds.
                    strategy = new ComboStrategy(clientContext, getInstrument(), getInstrument().getSymbol(), 1,
                            Arrays.asList(new ComboField[]{new PriceField(), new QuantityField()}));
                }
            }
        }
        resume();
    }

    /**
     * The scenario type is changed while the model and timer are paused, matching rebuildStrategy.
     */
    public void setScenario(PerformanceScenarioType scenarioType) {
        pause();
        scenarioModel.setScenarioType(scenarioType);
        resume();
    }

    @Override
    public Contract2 getInstrument() {
        // The supplier can return a different instrument between calls, so each method reads it
        // afresh.
        return instrumentSupplier.get();
    }

    @Override
    public void dispose() {
        // The timer is stopped first so that refreshLegs does not run against a destroyed
        // strategy.
        refreshTimer.stop();
        portfolioBridge.destroy();
        scenarioModel.destroy();
        if (strategy != null) {
            strategy.destroy();
        }
    }

    @Override
    protected FixCharUtil getFixChar() {
        return FixCharUtil.PERFORMANCE_TILE;
    }

    /**
     * These overrides give fixed answers: no placement or fix details, an empty title, and a tile
     * that is neither resizable nor closable.
     */
    @Override
    public SidecarPlacement getPlacement(Window parent) {
        return null;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public boolean isClosable() {
        return false;
    }

    @Override
    public String getTitle() {
        return StringUtils.EMPTY;
    }

    @Override
    public PerformanceDetailsType getDetailsType() {
        return PerformanceDetailsType.REGULAR;
    }

    @Override
    public PortfolioShortfall getPortfolio() {
        return portfolioBridge;
    }

    @Override
    public SidecarType getSidecarType() {
        return SidecarType.QUOTE_DETAILS_WINDOW;
    }

    @Override
    public Object getFixDetails() {
        return null;
    }

    @Override
    public GreeksType getGreeksType() {
        return GreeksType.Contract;
    }

    private void publish(QuoteDetailsUpdate update) {
        tileConsumer.accept(update);
    }

    /**
     * Each of these mapping functions ignores the contract and returns a new empty HashMap; they
     * differ only in name.
     */
    private static Map scenarioPnlDownMap(Contract2 contract) {
        return new HashMap<>();
    }

    private static Map scenarioPnlUpMap(Contract2 contract) {
        return new HashMap<>();
    }

    private static Map thetaMap(Contract2 contract) {
        return new HashMap<>();
    }

    private static Map gammaMap(Contract2 contract) {
        return new HashMap<>();
    }

    private static Map deltaMap(Contract2 contract) {
        return new HashMap<>();
    }

    /**
     * Leg keys other than the two below are ignored; leg values are shown as text with a numeric
     * part of 0.0.
     */
    private void addLegEntry(QuoteDetailsUpdate quoteDetailsUpdate, ComboLeg leg) {
        switch (leg.getKey()) {
            case "BREAK_EVEN_S": {
                quoteDetailsUpdate.getEntries()
                        .computeIfAbsent(getInstrument(), PerformanceTile::breakEvenMap)
                        .put("performance_break_event", new QuoteDetailsValue(leg.getValue(), 0.0, false));
            }
            break;
            case "PERF_PROFIT_PROB_S": {
                quoteDetailsUpdate.getEntries()
                        .computeIfAbsent(getInstrument(), PerformanceTile::profitProbabilityMap)
                        .put("performance_profit_probability", new QuoteDetailsValue(leg.getValue(), 0.0, false));
            }
            break;
        }
    }

    private static Map breakEvenMap(Contract2 contract) {
        return new HashMap<>();
    }

    private static Map profitProbabilityMap(Contract2 contract) {
        return new HashMap<>();
    }

    private static Map pnlDownMap(Contract2 contract) {
        return new HashMap<>();
    }

    private static Map pnlUpMap(Contract2 contract) {
        return new HashMap<>();
    }

    /**
     * Takes the element at index length / 2, which is the middle for odd lengths (5 values give
     * index 2) and the upper middle for even ones (4 values also give index 2). The numeric part
     * is always 0.0, unlike the parsed P&L values.
     */
    private void putScenarioValue(ScenarioResult result, QuoteDetailsUpdate quoteDetailsUpdate,
            PerformanceDataType dataType, String field) {
        String[] data = result.getData().getValues(dataType);
        if (data != null) {
            quoteDetailsUpdate.getEntries()
                    .computeIfAbsent(getInstrument(), PerformanceTile::scenarioValueMap)
                    .put(field, new QuoteDetailsValue(data[data.length / 2], 0.0, false));
        }
    }

    private static Map scenarioValueMap(Contract2 contract) {
        return new HashMap<>();
    }

    /**
     * Event types other than these two are ignored; the cast relies on REFRESH_SCENARIO_DETAILS
     * events being PortfolioRefreshEvent instances.
     */
    private void onPortfolioEvent(PortfolioEvent event) {
        if (event.getType() == PortfolioPerformanceEvent.Type.REFRESH_GRAPH) {
            scenarioModel.refreshGraph();
        } else if (event.getType() == PortfolioPerformanceEvent.Type.REFRESH_SCENARIO_DETAILS) {
            scenarioModel.applyScenarioDetails(((PortfolioRefreshEvent) event).getDetails());
        }
    }

    /**
     * The result is read from the model rather than from the event, so it reflects the model's
     * latest state when the event is handled.
     */
    private void onWindowEvent(veldaren.wintab.WintabEvent wintabEvent) {
        if (!(wintabEvent instanceof ScenarioWintabEvent)) {
            return;
        }

        ScenarioWintabEvent event = (ScenarioWintabEvent) wintabEvent;
        switch (event.getType()) {
            case RESULT_UPDATE: {
                onScenarioEvent(event.getType(), scenarioModel.getResult());
            }
            break;
        }
    }
}
