package veldaren.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel UI of the application look. An opaque panel is filled with its background; with the
 * client property {@link #GRADIENT_KEY} set to true the fill runs from the background to a
 * slightly darker shade.
 */
public class JtsPanelUI extends BasicPanelUI {

	/** Boolean client property: paint the background as a vertical gradient. */
	public static final String GRADIENT_KEY = "JtsPanelUI.gradient";

	public static ComponentUI createUI(JComponent c) {
		return new JtsPanelUI();
	}

	@Override
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			Color bg = c.getBackground();
			if (Boolean.TRUE.equals(c.getClientProperty(GRADIENT_KEY)) && bg != null) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setPaint(new GradientPaint(0, 0, bg, 0, c.getHeight(), bg.darker()));
				g2.fillRect(0, 0, c.getWidth(), c.getHeight());
				g2.dispose();
			} else {
				g.setColor(bg);
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}
		paint(g, c);
	}
}
