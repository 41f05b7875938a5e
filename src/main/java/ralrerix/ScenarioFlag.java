package ralrerix;

import jutils.Holder2;

/**
 * The persisted shown flag of one fixed scenario of a selection. Holders of the same scenario are
 * equal while they hold the same flag, so selections compare by their flags.
 */
abstract class ScenarioFlag implements Holder2<Boolean> {
	final ScenarioSelection selection;

	ScenarioFlag(ScenarioSelection selection) {
		this.selection = selection;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && get().equals(((ScenarioFlag) o).get());
	}

	@Override
	public int hashCode() {
		return get().hashCode();
	}
}
