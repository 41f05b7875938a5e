package veldaren.newpage;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Move-to-pending applies only to a page that shows its own orders: it is enabled with the
 * show-page-orders box and cleared when that box is cleared.
 */
class AccountSpecs implements ChangeListener
{
	private final NewPagePanel panel;

	AccountSpecs(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		boolean showPageOrders = NewPagePanel.showPageOrdersCheckOf(panel).isSelected();
		JCheckBox moveToPending = NewPagePanel.moveToPendingCheckOf(panel);
		moveToPending.setEnabled(showPageOrders);
		if (!showPageOrders)
			moveToPending.setSelected(false);
	}
}
