/*
 * When AccountSpecs state is present, disposes the owner's dialog if shouldClose allows it, then
 * asks the client's selection handler to select with an unknown window group.
 */
package trader.common.faq;

import java.awt.event.ActionEvent;

import pelbetec.selection.SelectionContext;
import belvalio.WindowGroup;
import trader.action.ActionBase;
import trader.common.tag.Tag;

class OpenHotkeySelectionAction extends ActionBase
{
	final AccessMarkerB owner;
	OpenHotkeySelectionAction(AccessMarkerB owner, Tag tag)
	{
		super(tag);
		this.owner = owner;
	}

	@Override
	public void perform(ActionEvent paramActionEvent)
	{
		if (AccountSpecs.getState() != null) {
			if (shouldClose()) {
				owner.dialog.dispose();
			}
			getClient().getWindowManager().getSelectionHandler().select(new SelectionContext(WindowGroup.GROUP_UNKNOWN));
		}
	}
}
