package veldaren.plaf;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel in the current theme's panel background, renewed whenever the look and feel changes.
 */
public class ThemedPanel extends JPanel {

	public ThemedPanel() {
		super();
	}

	public ThemedPanel(LayoutManager layout) {
		super(layout);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setBackground(PanelDecorator.getPanelBackground());
	}
}
