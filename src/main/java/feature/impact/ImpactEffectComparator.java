/*
 * Orders child orders by long-effect level, placing rows without impact settings first and
 * treating two missing settings as equal. Example: levels 0 and 2 give -2, so hurt sorts before
 * help.
 */
package feature.impact;

import java.util.Comparator;

import jclient.ChildOrder;

class ImpactEffectComparator implements Comparator<ChildOrder> {

	final ImpactEffectColumn col;

	ImpactEffectComparator(ImpactEffectColumn col) {
		this.col = col;
	}

	@Override
	public int compare(ChildOrder o1, ChildOrder o2) {
		ImpactSettings s1 = o1.getImpactSettings();
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			ImpactSettings s2 = o2.getImpactSettings();
			if (s1 == null) {
				return s2 == null ? 0 : -1;
			}
			if (s2 == null) {
				return 1;
			}
		}

		return s1.getLongEffect() - o2.getImpactSettings().getLongEffect();
	}
}
