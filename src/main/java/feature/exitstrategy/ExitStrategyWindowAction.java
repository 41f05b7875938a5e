/*
 * Walks up from the component that fired the action to find its window, else takes the first one
 * in the tab manager's container order; with neither, nothing happens.
 */
package feature.exitstrategy;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import trader.action.WindowAction;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * Brings the Exit Strategy window up: the one the action was started from, else the first one
 * open in the session.
 */
class ExitStrategyWindowAction extends WindowAction {

	ExitStrategyWindowAction() {
		super(Tags.EXIT_STRATEGY.getText());
	}

	@Override
	public void perform(ActionEvent e) {
		ActivatableContainer window = null;
		if (e != null && e.getSource() instanceof Component) {
			// getAncestorOfClass gives null when the source sits in no Exit Strategy window, which
			// leads to the scan below.
			window = (ActivatableContainer) SwingUtilities.getAncestorOfClass(ExitStrategyWindow.class, (Component) e.getSource());
		}
		if (window == null) {
			for (ActivatableContainer c : ClientContext.getInstance().getTabManager().getContainers()) {
				if (c instanceof ExitStrategyWindow) {
					window = c;
					break;
				}
			}
		}
		if (window == null) {
			return;
		}
		// Clearing only the ICONIFIED bit keeps other state bits, so a window minimized while
		// maximized comes back maximized.
		if ((window.getExtendedState() & Frame.ICONIFIED) != 0) {
			window.setExtendedState(window.getExtendedState() & ~Frame.ICONIFIED);
		}
		window.setVisible(true);
		window.toFront();
	}
}
