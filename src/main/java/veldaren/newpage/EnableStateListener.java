/*
 * On each change event, syncs the move-to-pending check box with the show-page-orders check box.
 */
package veldaren.newpage;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EnableStateListener implements ChangeListener {
	final NewPagePanel panel;

	EnableStateListener(NewPagePanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		final String guard = NewPagePanel.getGuard();
		JCheckBox box = NewPagePanel.showPageOrdersCheckOf(panel);
		if(guard != null) {
			// Guarded: unchecking show-page-orders also unchecks and disables move-to-pending, and
			// checking it enables move-to-pending again.
			if(!box.isSelected()) {
				NewPagePanel.moveToPendingCheckOf(panel).setSelected(false);
				NewPagePanel.moveToPendingCheckOf(panel).setEnabled(false);
				return;
			}
			box = NewPagePanel.moveToPendingCheckOf(panel);
		}
		box.setEnabled(true);
	}
}
