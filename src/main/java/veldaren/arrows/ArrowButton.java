package veldaren.arrows;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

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
	 * Sets the color the arrow is painted in while the button is disabled.
	 * @param arrowColor
	 */
	public void setArrowColor(Color arrowColor) { ((ArrowButtonUI) getUI()).setDisabledTextColor(arrowColor);	}
	
	//No border for arrow buttons
	@Override
	protected void paintBorder(final Graphics g) { }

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
