/*
 * Accepts a window only if it is an activatable container of the MAINWIN blade type; a null marker
 * skips the blade check, and null windows fail instanceof.
 */
package feature.page;

import jclient.Window2;

import belvalio.BladeTabsType;

import trader.common.WindowPredicate;
import trader.tab.ActivatableContainer;

final class MainWindowMatcher implements WindowPredicate {

	/*
	 * (non-Javadoc)
	 * @see trader.common.WindowPredicate#accept(jclient.Window2)
	 */
	@Override
	public boolean test(Window2 window) {
		String[] e = MainFrame.getMarker();
		boolean b = window instanceof ActivatableContainer;
		if (e != null) {
			b = b ? ((ActivatableContainer) window).isBladeType(
					BladeTabsType.MAINWIN) : false;
		}
		return b;
	}

}
