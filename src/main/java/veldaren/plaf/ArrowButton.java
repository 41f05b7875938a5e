package veldaren.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A flat button showing an arrow in one of the SwingConstants directions (NORTH, SOUTH, EAST,
 * WEST), e.g. to fold and unfold a panel; the direction can be changed as the panel folds.
 */
public class ArrowButton extends BasicArrowButton {

	private static final long serialVersionUID = 1L;

	public ArrowButton(int direction) {
		super(direction);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setOpaque(false);
	}

	@Override
	public void paint(Graphics g) {
		Color color = getModel().isRollover() || getModel().isPressed()
				? UIManager.getColor("Button.foreground")
				: UIManager.getColor("Label.disabledForeground");
		int size = Math.max(4, Math.min(getWidth(), getHeight()) / 3);
		Color arrow = color != null ? color : getForeground();
		Dimension arrowSize = getDirection() == NORTH || getDirection() == SOUTH
				? new Dimension(size * 2, size) : new Dimension(size, size * 2);
		int painterDirection = getDirection() == NORTH ? ArrowPainter.UP
				: getDirection() == EAST ? ArrowPainter.RIGHT
				: getDirection() == WEST ? ArrowPainter.LEFT : ArrowPainter.DOWN;
		ArrowPainter.paint(g, new java.awt.Rectangle(0, 0, getWidth(), getHeight()), isEnabled() ? arrow : Color.GRAY,
				arrowSize, painterDirection);
	}
}
