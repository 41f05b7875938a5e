/*
 * Accepts only tabs that are activity monitor tabs, so that `CorpActionProcessor` can find the
 * tabs whose orders panel it repaints or rebuilds.
 */
package trader.common.data;

import feature.activitymonitor.ActivityMonitorTab;

import trader.tab.Tab;
import trader.tab.TabPredicate;

class ActivityMonitorTabFilter implements TabPredicate {
	final CorpActionProcessor owner;

	ActivityMonitorTabFilter(final CorpActionProcessor owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(final Tab pInstance) {
		return pInstance instanceof ActivityMonitorTab;
	}

	/** The predicate's test, as accept decides it. */
	@Override
	public boolean matches(Tab tab) { return accept(tab); }
}
