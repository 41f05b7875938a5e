package veldaren.plaf;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Header strip of a window holding its menu, selectors and action buttons in one row, in the
 * panel background of the theme.
 */
public class ToolbarPanel extends JPanel {

	public ToolbarPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
		setBackground(PanelDecorator.getPanelBackground());
	}
}
