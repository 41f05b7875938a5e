/*
 * Stacks items top to bottom on a see-through panel, and the panel is itself the overlay's view,
 * so added or cleared items show in it at once.
 */
package veldaren.plaf;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Default item list: a transparent panel stacking the items top to bottom.
 */
public class ComboPanel extends JPanel implements PopupMenuOverlay {

	public static ComboPanel create() {
		return new ComboPanel();
	}

	public ComboPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
	}

	@Override
	public Component getView() {
		return this;
	}

	@Override
	public void addItem(Component item) {
		add(item);
		// Revalidate lays the changed stack out again, then repaint draws it.
		revalidate();
		repaint();
	}

	@Override
	public void clearItems() {
		removeAll();
		revalidate();
		repaint();
	}
}
