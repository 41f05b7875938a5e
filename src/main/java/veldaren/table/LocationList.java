package veldaren.table;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import veldaren.BaseComboPopup;

/**
 * Popup of a route combo: the routes in a list that highlights the row under the mouse, shows
 * route tooltips and marks favourites. When the combo's tree root changes while it is open, the
 * list is scrolled back to the selected route.
 */
public class LocationList extends BaseComboPopup {

	private boolean highlighted;
	private Object current;
	private boolean rootChanged;

	public LocationList(JComboBox combo) {
		super(combo);
	}

	@Override
	protected JList createList() {
		return new RouteTooltipList(this);
	}

	@Override
	protected void configureList() {
		super.configureList();
		list.setModel(comboBox.getModel());
		list.setCellRenderer(new RouteListCellRenderer(this));
		list.addMouseMotionListener(new ListMouseMotionListener(this));
		list.addMouseListener(new PopupExitListener(this));
	}

	static boolean isHighlighted(LocationList popup) {
		return popup.highlighted;
	}

	/** The mouse highlight turns on with the first move over the list and off when it hides. */
	static void setHighlighted(LocationList popup, boolean highlighted) {
		popup.highlighted = highlighted;
	}

	static JList getList(LocationList popup) {
		return popup.list;
	}

	static JComboBox getCombo(LocationList popup) {
		return popup.comboBox;
	}

	/** The route the popup was opened on; cleared after it closes. */
	static void setCurrent(LocationList popup, Object current) {
		popup.current = current;
	}

	public Object getCurrent() {
		return current;
	}

	public boolean isRootChanged() {
		return rootChanged;
	}

	/** Told when the combo's routes were rebuilt under another root while the popup is open. */
	public void setRootChanged(boolean rootChanged) {
		this.rootChanged = rootChanged;
		if (rootChanged && isVisible()) {
			highlighted = false;
			int index = comboBox.getSelectedIndex();
			if (index >= 0) {
				list.setSelectedIndex(index);
				list.ensureIndexIsVisible(index);
			} else {
				list.clearSelection();
			}
			list.repaint();
		}
	}

	@Override
	public void show() {
		highlighted = false;
		current = comboBox.getSelectedItem();
		super.show();
	}

	@Override
	public void hide() {
		highlighted = false;
		rootChanged = false;
		super.hide();
		SwingUtilities.invokeLater(new ClearRunnable(this));
	}
}
