package veldaren;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The list shown in a combo popup: one selectable row at a time, with tooltips per row.
 */
public class PopupList extends JList<Object> {

	private final ComboPopup popup;

	public PopupList(ComboPopup popup) {
		this.popup = popup;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFocusable(false);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/** The popup showing this list. */
	public ComboPopup getPopup() {
		return popup;
	}
}
