package veldaren.plaf.buttons;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * The square button inside a tag button panel. Its button model carries the pressed and rollover
 * state that the panel shows; focus and painting of the content area are left to the panel.
 */
class EdtTask extends JButton {

	final TagButtonPanel owner;

	EdtTask(TagButtonPanel owner) {
		this.owner = owner;
		setFocusable(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
		setBorder(BorderFactory.createEmptyBorder());
	}
}
