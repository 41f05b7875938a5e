package feature.performance.scenario.model;

import com.ib.jolt.ref.time.Expiry;

import feature.performance.GreeksType;
import feature.performance.scenario.PerformanceScenarioType;

import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import veldaren.wintab.WintabEventListener;
import veldaren.wintab.grid.WintabGridController;

import jutils.StringUtils;

/**
 * Controller of a performance scenario window: keeps the scenario's settings, its contract and the
 * summary of the expiries it can run to, and tells the registered listeners about every change.
 */
public class PerformanceScenarioController extends WintabGridController {

    private final PerformanceScenarioContent settings;
    private final SummaryModel summary = new SummaryModel();
    private final CopyOnWriteArrayList<WintabEventListener> scenarioListeners = new CopyOnWriteArrayList<>();
    private volatile Contract2 contract;

    public PerformanceScenarioController(PerformanceScenarioContent settings) {
        this.settings = settings;
    }

    public PerformanceScenarioContent getSettings() {
        return settings;
    }

    public void addListener(WintabEventListener listener) {
        scenarioListeners.addIfAbsent(listener);
    }

    public void removeListener(WintabEventListener listener) {
        scenarioListeners.remove(listener);
    }

    /** The expiries the scenario can run to and the one it runs to now. */
    public SummaryModel getSummary() {
        return summary;
    }

    /** The contract the scenario runs for; null while none is set. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
        fireEvent(PerformanceScenarioEvent.Type.CONTRACT);
    }

    public void setScenarioType(PerformanceScenarioType type) {
        if (type != null && type != settings.getScenarioType()) {
            settings.setScenarioType(type);
            fireEvent(PerformanceScenarioEvent.Type.RESULT_UPDATE);
        }
    }

    public void setGreeksType(GreeksType type) {
        if (type != null && type != settings.getGreeksType()) {
            settings.setGreeksType(type);
            fireEvent(PerformanceScenarioEvent.Type.RESULT_UPDATE);
        }
    }

    /** Runs the scenario to the expiry; an expiry on the same day as the current one changes nothing. */
    public void setExpiry(Expiry expiry) {
        Expiry current = summary.getExpiry();
        if (expiry != null && (current == null || !expiry.sameDay(current))) {
            summary.setExpiry(expiry);
            fireEvent(PerformanceScenarioEvent.Type.RESULT_UPDATE);
        }
    }

    private volatile pelbetec.selection.HotkeySelection selection = pelbetec.selection.HotkeySelection.NONE;
    private volatile belvalio.WindowGroup group = belvalio.WindowGroup.GROUP_NONE;
    private volatile double rangeFrom;
    private volatile double rangeTo;

    /** The selection the scenario follows; a selected contract becomes the scenario's contract. */
    public void setSelection(pelbetec.selection.HotkeySelection selection) {
        this.selection = selection == null ? pelbetec.selection.HotkeySelection.NONE : selection;
        Object target = this.selection.getTarget();
        if (target instanceof Contract2) {
            setContract((Contract2) target);
        }
    }

    public pelbetec.selection.HotkeySelection getSelection() {
        return selection;
    }

    /** The price move the scenario covers, as fractions (e.g. -0.3 to 0.3). */
    public void setRange(double from, double to) {
        if (from != rangeFrom || to != rangeTo) {
            rangeFrom = Math.min(from, to);
            rangeTo = Math.max(from, to);
            fireEvent(PerformanceScenarioEvent.Type.RESULT_UPDATE);
        }
    }

    public double getRangeFrom() {
        return rangeFrom;
    }

    public double getRangeTo() {
        return rangeTo;
    }

    /** Links the scenario to the window group; the group's contract is then followed. */
    public void applyGroup(belvalio.WindowGroup group) {
        this.group = group == null ? belvalio.WindowGroup.GROUP_NONE : group;
        fireEvent(PerformanceScenarioEvent.Type.CONTRACT);
    }

    public belvalio.WindowGroup getGroup() {
        return group;
    }

    /** Applies what another window sent: a contract, scenario type, greeks type or expiry. */
    public void applyPayload(Object payload) {
        if (payload instanceof Contract2) {
            setContract((Contract2) payload);
        } else if (payload instanceof PerformanceScenarioType) {
            setScenarioType((PerformanceScenarioType) payload);
        } else if (payload instanceof GreeksType) {
            setGreeksType((GreeksType) payload);
        } else if (payload instanceof Expiry) {
            setExpiry((Expiry) payload);
        }
    }

    /** Tells every listener that the scenario changed in the way given. */
    public void fireEvent(PerformanceScenarioEvent.Type type) {
        ScenarioWintabEvent event = new ScenarioWintabEvent(type);
        for (WintabEventListener listener : scenarioListeners) {
            try {
                listener.onEvent(event);
            } catch (RuntimeException e) {
                StringUtils.log("Scenario listener failed on " + event, e);
            }
        }
    }
}
