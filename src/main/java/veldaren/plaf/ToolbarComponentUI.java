package veldaren.plaf;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Look of a toolbar item holding one or two buttons: transparent, with a small margin, so the
 * toolbar's background shows through.
 */
public class ToolbarComponentUI extends BasicPanelUI {

	public static ComponentUI createUI(JComponent c) {
		return new ToolbarComponentUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setOpaque(false);
		if (c.getBorder() == null) {
			c.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
	}
}
