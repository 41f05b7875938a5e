package veldaren.plaf;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

/** Menu bar of the blade look: a flat fill in the bar's background, without the look's border. */
public class BladeMenuBarUI extends BasicMenuBarUI {

	public static ComponentUI createUI(JComponent c) {
		return new BladeMenuBarUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		menuBar.setBorder(BorderFactory.createEmptyBorder());
	}

	@Override
	public void update(Graphics g, JComponent c) {
		if (c.getBackground() != null) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
	}
}
