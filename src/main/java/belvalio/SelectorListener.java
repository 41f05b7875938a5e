/*
 * Refreshes the active workspace page when a pricing-loader event arrives, but only if preset
 * strategies are enabled. With no sequence set, the preset manager for the control must also be
 * loaded, or the event is ignored.
 */
package belvalio;

import feature.selector.DateFormatContext;
import feature.selector.PricingLoader;
import feature.selector.SelectorCategory;

import jclient.ClientContext;

final class SelectorListener implements DateFormatContext {
	final ClientContext control;

	SelectorListener(final ClientContext _control) {
		control = _control;
	}

	@Override
	public void
			onEvent(final PricingLoader e) {
		final String gstrSeq = AbstractContent.getSequence();
		boolean shouldRefresh = control.isEnabled(SelectorCategory.PRESET_STRATEGIES);

		if (gstrSeq == null && shouldRefresh) {

			shouldRefresh = OrderDefaultSet.presetManager(control).isLoaded();
		}

		if (shouldRefresh) {

			control.getWorkspace().getActivePage().refresh();
		}

	}

}
