/*
 * Chooses which of the owner frame's two actions runs. In live mode with the parent panel
 * expanded, only the secondary action runs; otherwise the primary one does.
 */
package feature.blotter;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.Tag;

class ConfigureToggleAction extends TagAction {

	final OrderEntryFrame owner;

	ConfigureToggleAction(OrderEntryFrame aOwner, Tag aActionTag) {
		super(aActionTag);
		owner = aOwner;
	}

	@Override
	public void handleAction(ActionEvent e) {
		boolean trading = BlotterManager.isLiveMode();
		if (trading && OrderEntryFrame.getParentPanelOf(owner).isExpanded()) {
			OrderEntryFrame.getSecondaryActionOf(owner).actionPerformed(e);
			if (trading) {
				return;
			}
		}
		OrderEntryFrame.getPrimaryActionOf(owner).actionPerformed(e);
	}
}
