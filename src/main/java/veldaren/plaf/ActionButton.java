package veldaren.plaf;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Rounded button of the application look that performs an action, with its own label text.
 */
public class ActionButton extends JButton {

	public ActionButton(Action action, String text) {
		super(action);
		setText(text);
		setUI(JtsRoundedButtonUI.createUI(this));
	}

	@Override
	public void updateUI() {
		setUI(JtsRoundedButtonUI.createUI(this));
	}
}
