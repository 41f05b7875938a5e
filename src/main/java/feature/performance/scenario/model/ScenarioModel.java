package feature.performance.scenario.model;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import feature.performance.portfolio.ScenarioDetails;
import feature.performance.scenario.PerformanceScenarioType;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * A performance scenario run outside a scenario window (e.g. for a quote details tile): it keeps the
 * contract and scenario type, and while active computes the profit and loss of one unit of the
 * contract at each price move of the scenario type, telling its listeners when a new result is in.
 */
public class ScenarioModel {
    private static final String[] NO_VALUES = new String[0];

    private final PerformanceScenarioContent content;
    private final PerformanceScenarioController controller;
    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean active;
    private volatile ScenarioResult result = ScenarioResult.EMPTY;
    private volatile ScenarioDetails details;

    public ScenarioModel(PerformanceScenarioContent content) {
        this.content = content;
        this.controller = new PerformanceScenarioController(content);
    }

    public PerformanceScenarioContent getContent() {
        return content;
    }

    /** Registers a consumer of the model's events; RESULT_UPDATE means a new result is in. */
    public void addListener(Consumer<WintabEvent> consumer) {
        WintabEventListener listener = WintabEventListener.of(consumer);
        listeners.add(listener);
        controller.addListener(listener);
    }

    /** While active, every change of contract, scenario type or details computes a new result. */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            refreshGraph();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setContract(Contract2 contract) {
        controller.setContract(contract);
        refreshGraph();
    }

    public void setScenarioType(PerformanceScenarioType type) {
        controller.setScenarioType(type);
        refreshGraph();
    }

    /** Evaluates the scenario under the details (price and volatility change, days ahead). */
    public void applyScenarioDetails(ScenarioDetails scenarioDetails) {
        this.details = scenarioDetails;
        refreshGraph();
    }

    /** The latest result; EMPTY before one was computed. */
    public ScenarioResult getResult() {
        return result;
    }

    /**
     * Computes the result again from the contract's last price: the price of the underlying and
     * the profit and loss of one unit at each price move of the scenario type, shifted by the
     * details' price change. Nothing is computed while inactive or without a price.
     */
    public void refreshGraph() {
        if (!active) {
            return;
        }
        Contract2 contract = controller.getContract();
        PerformanceScenarioType type = content.getScenarioType() != null ? content.getScenarioType() : PerformanceScenarioType.DEFAULT;
        double price = contract == null ? Double.MAX_VALUE : contract.getPrice();
        ScenarioData data = new ScenarioData();
        if (type != null && price != Double.MAX_VALUE && !Double.isNaN(price)) {
            double[] moves = type.getPercentages();
            double shift = details == null ? 0.0 : details.getPriceChangePct() / 100.0;
            double multiplier = contract.getPriceMultiplier() > 0 ? contract.getPriceMultiplier() : 1.0;
            String[] underlying = new String[moves.length];
            String[] pnl = new String[moves.length];
            DecimalFormat format = new DecimalFormat("#,##0.00");
            for (int i = 0; i < moves.length; i++) {
                double moved = price * (1.0 + moves[i] + shift);
                underlying[i] = format.format(moved);
                pnl[i] = format.format((moved - price) * multiplier);
            }
            data.setValues(PerformanceDataType.Underlying, underlying);
            data.setValues(PerformanceDataType.PnL, pnl);
        } else {
            data.setValues(PerformanceDataType.PnL, NO_VALUES);
        }
        result = new ScenarioResult(contract, type, data);
        controller.fireEvent(PerformanceScenarioEvent.Type.RESULT_UPDATE);
    }

    /** Stops computing and drops the listeners. */
    public void destroy() {
        active = false;
        for (WintabEventListener listener : listeners) {
            controller.removeListener(listener);
        }
        listeners.clear();
    }
}
