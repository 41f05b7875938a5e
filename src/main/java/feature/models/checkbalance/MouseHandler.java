package feature.models.checkbalance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Abort button of the progress panel: drops the running check task and sends UNSET, which the
 * views show as the aborted card.
 */
class MouseHandler implements ActionListener {

	final ModelBalanceProgressPanel panel;

	MouseHandler(ModelBalanceProgressPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UnbalanceCheck check = ModelBalanceContentView.getUnbalanceCheckerStatic();
		UnbalanceCheck.setCheckerTask(check, null);
		UnbalanceCheck.notifyStateOf(check, ProgressMessage.UNSET);
	}
}
