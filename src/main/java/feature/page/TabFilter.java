/*
 * Accepts windows that pass the main filter, are not the excluded container, and whose tab host is
 * the very workspace instance (compared by ==); used to list transfer candidates.
 */
package feature.page;

import feature.tabs.TabHost;

import jclient.Window2;

import trader.common.WindowPredicate;
import trader.tab.ActivatableContainer;

class TabFilter implements WindowPredicate {

	final TabHost workspace;

	final ActivatableContainer excluded;

	final MainFrame frame;

	TabFilter(MainFrame frame,
			ActivatableContainer excluded, TabHost workspace) {
		this.frame = frame;
		this.excluded = excluded;
		this.workspace = workspace;
	}

	/*
	 * (non-Javadoc)
	 * @see trader.common.WindowPredicate#accept(jclient.Window2)
	 */
	@Override
	public boolean test(Window2 t) {
		String[] e = MainFrame.getMarker();
		boolean b = false;
		if (MainFrame.getMainFilter().test(t)) {
			if (e != null) {
				if (t == excluded) {
					return false;
				}
			}
			b = t.getTabHost() == workspace;
		}
		return b;
	}

}
