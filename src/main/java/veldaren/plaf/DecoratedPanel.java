package veldaren.plaf;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel inside a decorated window: it takes the decorator's default background, renewed
 * whenever the look and feel changes, so it blends with the window's header.
 */
public class DecoratedPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public DecoratedPanel() {
		super();
		setOpaque(true);
	}

	public DecoratedPanel(LayoutManager layout) {
		super(layout);
		setOpaque(true);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setBackground(PanelDecorator.getDefaultBackground());
	}
}
