package veldaren.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import feature.font.FontType;

/**
 * Label drawn as a rounded toggle button inside a popup: the button colour on the popup's
 * background, with the text centred in the font of the font type.
 */
public class ToggleButtonLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	private static final int ARC = 8;

	private final Color buttonBackground;
	private final Color popupBackground;

	public ToggleButtonLabel(String text, Color buttonBackground, Color popupBackground, FontType fontType) {
		super(text, SwingConstants.CENTER);
		this.buttonBackground = buttonBackground;
		this.popupBackground = popupBackground;
		if (fontType != null) {
			setFont(fontType.font());
		}
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (popupBackground != null) {
			g2.setColor(popupBackground);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		if (buttonBackground != null) {
			g2.setColor(buttonBackground);
			g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		}
		g2.dispose();
		super.paintComponent(g);
	}
}
