package veldaren.table.sparse;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A cell of a sparse table that shows one content component, which columns swap as they render.
 */
public class SparseCellPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Component content;

	public SparseCellPanel() {
		super(new BorderLayout());
		setOpaque(false);
	}

	/** Shows the component as the cell's content, in place of the one shown before. */
	public void setContent(Component component) {
		if (content == component) {
			return;
		}
		if (content != null) {
			remove(content);
		}
		content = component;
		if (component != null) {
			add(component, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
