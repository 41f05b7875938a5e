package ralrerix;

import com.ib.chart.pricescan.Scenario;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import veldaren.wintab.WintabEventListener;

import jutils.ListenerSet;

/**
 * The scenarios of a price scan window: which ones its content shows, which ones the current
 * contract does not support, and the listeners told of either change by a SCENARIO event.
 */
public class RalreRixModel {

	private final RalreRixContent content;
	private final Set<Scenario> excluded = new CopyOnWriteArraySet<Scenario>();
	private final Set<WintabEventListener> listeners = new ListenerSet<WintabEventListener>();

	public RalreRixModel(RalreRixContent content) {
		this.content = content;
	}

	public void addListener(WintabEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(WintabEventListener listener) {
		listeners.remove(listener);
	}

	/** The scenarios the current contract does not support; never changed through this view. */
	public Set<Scenario> getExcludedScenarios() {
		return Collections.unmodifiableSet(excluded);
	}

	public boolean isSupported(Scenario scenario) {
		return scenario != null && !excluded.contains(scenario);
	}

	/** Marks the scenario as supported or not, e.g. no expiry scenario for a contract without expiry. */
	public void setSupported(Scenario scenario, boolean supported) {
		boolean changed = supported ? excluded.remove(scenario) : excluded.add(scenario);
		if (changed) {
			fireEvent(RalreRixEvent.Type.SCENARIO);
		}
	}

	/** The text the scenario is listed under. */
	public String getLabel(Scenario scenario) {
		return String.valueOf(scenario);
	}

	/** Shows or hides the scenario in the window's content; listeners hear of a change. */
	public boolean setScenarioShown(Scenario scenario, boolean show) {
		boolean changed = content.setScenarioShown(scenario, show);
		if (changed) {
			fireEvent(RalreRixEvent.Type.SCENARIO);
		}
		return changed;
	}

	public boolean isScenarioShown(Scenario scenario) {
		return content.isScenarioShown(scenario) && isSupported(scenario);
	}

	void fireEvent(RalreRixEvent.Type type) {
		RalreRixEvent event = new RalreRixEvent(type);
		for (WintabEventListener listener : listeners) {
			listener.onEvent(event);
		}
	}
}
