package trader.workspace.predefined.bundle;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Flat button of the bundle windows: gray, turning white while the mouse is over it or it is
 * pressed. The background is a dynamic colour, so it follows the button's state without repaint
 * bookkeeping.
 */
public class RolloverButton extends JButton {
	private static final long serialVersionUID = 1L;

	public RolloverButton(Action action) {
		super(action);
		init();
	}

	public RolloverButton(String text) {
		super(text);
		init();
	}

	private void init() {
		setRolloverEnabled(true);
		setFocusPainted(false);
		setContentAreaFilled(false);
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(3, 10, 3, 10)));
		setBackground(new RolloverButtonBackground(this, Color.GRAY));
		// The model's rollover and pressed changes repaint the button, so the colour is read anew.
		getModel().addChangeListener(e -> repaint());
	}
}
