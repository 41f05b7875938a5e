/*
 * Gives the named-defaults machinery the panel's page configuration key, applies order presets to
 * that configuration, and reports readiness from the selected page; no order default link is
 * offered.
 */
package veldaren.newpage;

import feature.namedef.OrderPresets;

import jclient.BlotterComponent;

import jcolumn.namedef.NamedDefaultSource;

import belvalio.NamedDefaultKey;
import belvalio.OrderDefaultLink;

class DefaultKeyProvider implements NamedDefaultSource {
	final NewPagePanel panel;

	DefaultKeyProvider(NewPagePanel panel) {
		this.panel = panel;
	}

	@Override
	public OrderDefaultLink getDefaultLink() {
		return null;
	}
	@Override
	public NamedDefaultKey getDefaultKey() {
		return NewPagePanel.pageConfigOf(panel).getKey();
	}
	@Override
	public void applyDefaults() {
		OrderPresets.applyPanel(NewPagePanel.pageConfigOf(panel));
	}
	@Override
	public boolean isReady() {
		// With a guard set and no selected page, the source reports ready; otherwise readiness is
		// the selected page's.
		final String guard = NewPagePanel.getGuard();
		BlotterComponent blotter = NewPagePanel.selectedPageOf(panel);
		if(guard != null) {
			if(blotter == null) {
				return true;
			}
			blotter = NewPagePanel.selectedPageOf(panel);
		}
		return blotter.isReady();
	}
}
