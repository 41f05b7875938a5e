/*
 * Rebuilds the stock-type switch and brings the panel's expanded state and layout in line with it.
 * An expanded panel with no items collapses, and a collapsed panel with items expands. An expanded
 * panel with items gets the new switch swapped into its existing row. With no items and no change
 * of expansion, the view is rebuilt only when having a location filter row disagrees with the
 * template's usesLocationFilter.
 */
package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchContainer;
import veldaren.switchcomponent.SwitchPanel;

class SwitchRefreshTask implements Runnable {
	final SidecarFilterPanel owner;
	
	SwitchRefreshTask(SidecarFilterPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		SwitchPanel sw = SidecarFilterPanel.getProxyHelper(owner).buildSwitch();
		// The empty check comes first so that a collapse wins over the later branches.
		if (SidecarFilterPanel.isExpanded(owner) && sw.getItemCount() == 0) {
			SidecarFilterPanel.setExpanded(owner, false);
			// rebuildView is followed by pack and revalidate so the window resizes to the new set
			// of rows; each rebuild below uses the same three steps.
			owner.rebuildView();
			SidecarFilterPanel.getSidecarView(owner).pack();
			SidecarFilterPanel.getSidecarView(owner).getRootPane().revalidate();
			return;
		}
		if (sw.getItemCount() > 0) {
			// When already expanded, only the switch panel inside the existing row is replaced,
			// with no rebuild.
			if (SidecarFilterPanel.isExpanded(owner)) {
				((SwitchContainer) SidecarFilterPanel.getOptionsSwitch(owner).getContent()).setSwitchPanel(sw);
				return;
			}
			SidecarFilterPanel.setExpanded(owner, true);
			owner.rebuildView();
			SidecarFilterPanel.getSidecarView(owner).pack();
			SidecarFilterPanel.getSidecarView(owner).getRootPane().revalidate();
			return;
		}
		// rebuild when the location filter row does not match the template
		if (owner.getTemplate().usesLocationFilter()) {
			if (SidecarFilterPanel.getLocationFilter(owner) == null) {
				owner.rebuildView();
				SidecarFilterPanel.getSidecarView(owner).pack();
				SidecarFilterPanel.getSidecarView(owner).getRootPane().revalidate();
			}
		} else if (SidecarFilterPanel.getLocationFilter(owner) != null) {
			owner.rebuildView();
			SidecarFilterPanel.getSidecarView(owner).pack();
			SidecarFilterPanel.getSidecarView(owner).getRootPane().revalidate();
		}
	}
}
