package jcolumn;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel an account cell is drawn in when the account is flagged: the cell's own component with
 * the flag icon beside it. It shows the tooltip of the renderer it belongs to.
 */
class FlaggedIconPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final AccountColumnCellRenderer owner;

	FlaggedIconPanel(AccountColumnCellRenderer owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	@Override
	public String getToolTipText() {
		return owner.getToolTipText();
	}
}
