package trader.common.faq;

import java.awt.Window;

import javax.swing.Action;

import trader.common.tag.Tag;

/**
 * The link of a help dialog that leads the user to the window selection: running it closes the
 * dialog and opens the selection of windows.
 */
class AccessMarkerB
{
	/** The help dialog the link is in; closed when the link is followed. */
	final Window dialog;

	AccessMarkerB(Window dialog)
	{
		this.dialog = dialog;
	}

	/** The action of the link, with the tag's text. */
	Action createAction(Tag tag)
	{
		return new OpenHotkeySelectionAction(this, tag);
	}
}
