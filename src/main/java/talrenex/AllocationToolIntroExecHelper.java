package talrenex;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Look of the allocation tool banner's buttons.
 */
final class AllocationToolIntroExecHelper {
    private AllocationToolIntroExecHelper() {
    }

    /**
     * Paints only the button's icon, centred, over a flat fill: no border, focus ring or pressed
     * shading. With a null fill the banner behind the button shows through.
     */
    static class IconButtonUI extends BasicButtonUI {
        private final Color fill;

        IconButtonUI(Color fill) {
            this.fill = fill;
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            AbstractButton b = (AbstractButton) c;
            b.setBorderPainted(false);
            b.setFocusPainted(false);
            b.setContentAreaFilled(false);
            b.setOpaque(fill != null);
        }

        @Override
        public void update(Graphics g, JComponent c) {
            if (fill != null) {
                g.setColor(fill);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
            paint(g, c);
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            AbstractButton b = (AbstractButton) c;
            Icon icon = b.getIcon();
            if (icon == null) {
                return;
            }
            // the icon is centred in the button, whatever its insets
            int x = (c.getWidth() - icon.getIconWidth()) / 2;
            int y = (c.getHeight() - icon.getIconHeight()) / 2;
            icon.paintIcon(c, g, x, y);
        }
    }
}
