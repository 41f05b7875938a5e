package feature.date;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Transfers focus away from the owner's text field when ENTER
 * is pressed.
 */
class EnterKeyAdapter extends KeyAdapter {
	final DateField2 owner;

	EnterKeyAdapter(DateField2 owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Only ENTER is handled. It moves focus onward, and the key event itself is not consumed.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			DateField2.textFieldOf(owner).transferFocus();
	}
}
