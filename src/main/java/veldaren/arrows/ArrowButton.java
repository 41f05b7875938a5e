package veldaren.arrows;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class ArrowButton extends JButton
{
	private final JtsArrowButton.Direction direction;
	
	/** @return the direction */
	public JtsArrowButton.Direction getDirection() { return direction; }
	/**
	 * Creates an ArrowButton with a transparent background.
	 * @param direction
	 */
	public ArrowButton(final JtsArrowButton.Direction direction) {
		super(""+direction);
		this.direction=direction;
		setUI(new ArrowButtonUI());
		setOpaque(false);
		setBackground(null);
	}
	
	/**
	 * Creates a button without text or arrow in the font, running the listener when pressed. Its
	 * border comes from createBorder, and with useCustomColors it is filled from getTopColor down
	 * to getBottomColor.
	 */
	public ArrowButton(final Font font, final ActionListener listener) {
		super("");
		this.direction=null;
		setFont(font);
		setFocusPainted(false);
		setContentAreaFilled(!useCustomColors());
		setBorder(createBorder());
		if (listener != null) addActionListener(listener);
	}

	/** The border of a button made with a font; a small empty margin by default. */
	protected Border createBorder() {
		return BorderFactory.createEmptyBorder(2, 4, 2, 4);
	}

	/** The colour at the top of the fill of a button with custom colours. */
	protected Color getTopColor() {
		Color back = getBackground();
		return back == null ? Color.LIGHT_GRAY : back.brighter();
	}

	/** The colour at the bottom of the fill of a button with custom colours. */
	protected Color getBottomColor() {
		Color back = getBackground();
		return back == null ? Color.GRAY : back;
	}

	/** Whether the button is filled with its own top and bottom colours rather than the look and feel's. */
	protected boolean useCustomColors() {
		return false;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		if (direction == null && useCustomColors()) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setPaint(new GradientPaint(0, 0, getTopColor(), 0, getHeight(), getBottomColor()));
				g2.fillRect(0, 0, getWidth(), getHeight());
			} finally {
				g2.dispose();
			}
		}
		super.paintComponent(g);
	}

	/**
	 * Sets the color the arrow is painted in while the button is disabled.
	 * @param arrowColor
	 */
	public void setArrowColor(Color arrowColor) { ((ArrowButtonUI) getUI()).setDisabledTextColor(arrowColor);	}
	
	//No border for arrow buttons; a button made with a font paints the border createBorder gave
	@Override
	protected void paintBorder(final Graphics g) { if (direction == null) super.paintBorder(g); }

	static {
		if (ArrowButton.getStringCache()==null) ArrowButton.setStringCache(new String[1]);
	}

	private static String[] stringCache;

	public static void setStringCache(String[] stringCache) {
		ArrowButton.stringCache=stringCache;
	}

	public static String[] getStringCache() {
		return ArrowButton.stringCache;
	}
}
