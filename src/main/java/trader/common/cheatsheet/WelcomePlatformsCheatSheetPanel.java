package trader.common.cheatsheet;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Parts the welcome cheat sheets share.
 */
final class WelcomePlatformsCheatSheetPanel {

    private WelcomePlatformsCheatSheetPanel() {
    }

    /**
     * The look of a cheat sheet link button: its text alone, like a link, underlined while the
     * mouse is over it and drawn in the rollover colour (the button's foreground when none).
     */
    static class UrlButtonUI extends BasicButtonUI {

        private final Color rolloverColor;

        UrlButtonUI(Color rolloverColor) {
            this.rolloverColor = rolloverColor;
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setRolloverEnabled(true);
            }
        }

        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            ButtonModel model = b.getModel();
            boolean rollover = model.isRollover() && b.isEnabled();
            Color color = b.isEnabled() ? (rollover && rolloverColor != null ? rolloverColor : b.getForeground())
                    : b.getBackground().darker();
            FontMetrics fm = b.getFontMetrics(b.getFont());
            g.setColor(color);
            g.setFont(b.getFont());
            int baseline = textRect.y + fm.getAscent();
            g.drawString(text, textRect.x, baseline);
            if (rollover) {
                // a link is underlined while it can be clicked
                g.drawLine(textRect.x, baseline + 1, textRect.x + fm.stringWidth(text), baseline + 1);
            }
        }
    }
}
