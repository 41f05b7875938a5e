package jcolumn;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws the bracket that ties an attached order to its parent in the contract cell: one
 * column per chain level, with a vertical line through the outer levels and, on the row's own
 * level, a line that starts, passes or ends at the row and a short stub towards its text.
 */
class AttachedOrderField extends JPanel {
	private static final long serialVersionUID = 1L;

	private final AttachedOrderDecoratedRenderer renderer;

	AttachedOrderField(AttachedOrderDecoratedRenderer renderer) {
		this.renderer = renderer;
		setOpaque(false);
	}

	@Override
	public Dimension getPreferredSize() {
		int width = AttachedOrderDecoratedRenderer.levelSpacing() * AttachedOrderDecoratedRenderer.levelCountOf(renderer);
		return new Dimension(width, super.getPreferredSize().height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int levels = AttachedOrderDecoratedRenderer.levelCountOf(renderer);
		int spacing = AttachedOrderDecoratedRenderer.levelSpacing();
		int height = getHeight();
		int middle = height / 2;
		g.setColor(getForeground());
		// outer levels: the chains of earlier orders pass through this row
		for (int level = 1; level < levels; level++) {
			int x = level * spacing + spacing / 2;
			g.drawLine(x, 0, x, height);
		}
		int x = spacing / 2;
		String mode = AttachedOrderDecoratedRenderer.attachedModeOf(renderer);
		switch (mode) {
			case "TOP":
				g.drawLine(x, middle, x, height);
				break;
			case "MIDDLE":
				g.drawLine(x, 0, x, height);
				break;
			case "BOTTOM":
				g.drawLine(x, 0, x, middle);
				break;
			case "INDENTED":
				break;
			default:
				return;
		}
		g.drawLine(x, middle, Math.max(x, getWidth() - 1), middle);
	}
}
