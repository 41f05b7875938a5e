package feature.advisorsetup;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * UI of a bare icon button in an advisor message: the background is filled only when the button is
 * opaque, the rollover icon shows while hovered, and there is no pressed fill or focus ring.
 */
class AdvisorPanelLayoutHelper$IconButtonUI extends BasicButtonUI {

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) c;
            b.setRolloverEnabled(true);
            b.setFocusPainted(false);
            b.setContentAreaFilled(false);
        }
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // the icon alone marks the button, even while pressed
    }

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
        // no focus ring on a message's icon button
    }
}
