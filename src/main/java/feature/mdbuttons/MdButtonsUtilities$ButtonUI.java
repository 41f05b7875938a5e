/*
 * Rounded button UI that always paints a fill: the rollover color while the mouse is over the
 * button and the normal color otherwise. Its border uses the theme's outline color.
 */
package feature.mdbuttons;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import veldaren.plaf.JtsRoundedButtonUI;
import veldaren.plaf.ThemeManager;
import twslaunch.veldaren.plaf.ButtonPaintUtil;

class MdButtonsUtilities$ButtonUI extends JtsRoundedButtonUI {
	MdButtonsUtilities$ButtonUI() {
		super();
	}

	@Override
	protected boolean paintsFill(JComponent c) {
		return true;
	}

	@Override
	protected Color getFillColor(AbstractButton b) {
		return b.getModel().isRollover() ? ButtonPaintUtil.rolloverColor : ButtonPaintUtil.normalColor;
	}

	@Override
	protected Color getBorderColor() {
		return ThemeManager.getInstance().getOutlineColor();
	}
}
