package veldaren.plaf;

import javax.swing.JCheckBox;

/**
 * Check box in the application look: transparent, in the theme's text colour and check box UI.
 */
public class StyledCheckBox extends JCheckBox {

	public StyledCheckBox() {
		super();
		setOpaque(false);
	}

	public StyledCheckBox(String text) {
		super(text);
		setOpaque(false);
	}

	@Override
	public void updateUI() {
		setUI(new JtsCheckBoxUI());
		setForeground(ThemeManager.getInstance().getForeground());
	}
}
