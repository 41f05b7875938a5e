/*
 * Form row around a ViewRefresher whose visibility follows the component's shouldBeVisible answer
 * after each refresh.
 */
package scanner.sidecar.vehicle;

import trader.common.tag.Tag;

class CheckRowField extends LabelledComponent<ViewRefresher> {
	final SidecarFilterPanel owner11;
	
	CheckRowField(SidecarFilterPanel owner, Tag label, ViewRefresher comp) {
		super(owner, label, comp);
		this.owner11 = owner;
	}
	
	@Override
	public void refresh() {
		// Visibility is read before the refresh so that a change can be detected; the sidecar view
		// is repacked and revalidated only when it flips, so rows whose visibility stays the same
		// cause no relayout.
		boolean isVisible = getLabel().isVisible();
		getComponent().refresh();
		boolean shouldBeVisible = getComponent().shouldBeVisible();
		setRowVisible(shouldBeVisible);
		if (shouldBeVisible != isVisible) {
			SidecarFilterPanel.getSidecarView(owner11).pack();
			SidecarFilterPanel.getSidecarView(owner11).getRootPane().revalidate();
		}
	}

}
