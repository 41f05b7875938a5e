/*
 * Narrows a ScenarioSelection to what the owning model supports. A scenario counts as shown only
 * if its stored flag is set and model.isSupported accepts it. The stored flags are never changed,
 * so a hidden scenario reappears once the model supports it.
 */
package ralrerix;

import com.ib.chart.pricescan.Scenario;

import java.util.Iterator;
import java.util.NavigableSet;

/**
 * A ScenarioSelection that hides the scenarios the model does not support.
 */
class RalreRixModel$ConstraintAwareScenarioSelection extends ScenarioSelection {
	final RalreRixModel model;

	RalreRixModel$ConstraintAwareScenarioSelection( RalreRixModel model) {
		this.model = model;
	}
	
	@Override public boolean isScenarioShown(Scenario scenario) {
		boolean b = super.isScenarioShown( scenario);
		if (ScenarioSelection.getHooks()==null) {
			if (!b) {
				return false;
			} else {
				return model.isSupported( scenario);
			}
		} else {
			if (b)
				return true;
			else
				return false;
		}
	}
	
	@Override public NavigableSet<Scenario> getShownScenarios() {
		// The superclass builds this set through the overridden isScenarioShown, so the pruning
		// mostly matters for an unsupported custom date.
		return retainAllowed( super.getShownScenarios());
	}

	/**
	 * Removing through the iterator alters the set in place, which works because getShownScenarios
	 * returns a new set.
	 */
	private <T extends Scenario> NavigableSet<T> retainAllowed( NavigableSet<T> set) {
		for (Iterator<T> iterator = set.iterator(); iterator.hasNext();) {
			if (!model.isSupported( iterator.next() )) {
				iterator.remove();
			}
		}
		return set;
	}
}
