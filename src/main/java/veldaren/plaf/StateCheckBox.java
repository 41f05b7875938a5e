package veldaren.plaf;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/**
 * A check box of a table cell that can be shown read only: while it is not editable, clicks do
 * not change it, but it keeps its normal (not greyed) look.
 */
public class StateCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	private boolean editable = true;

	public StateCheckBox() {
		setOpaque(true);
		setBorderPainted(false);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		setFocusable(editable);
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (editable) {
			super.processMouseEvent(e);
		}
	}
}
