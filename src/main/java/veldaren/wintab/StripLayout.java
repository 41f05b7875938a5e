package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

/**
 * A one-row strip of a cell: components go west, center and east as in a border layout, but each
 * keeps its preferred height and is centred vertically in the strip.
 */
public class StripLayout extends BorderLayout {
    private static final long serialVersionUID = 1L;

    public StripLayout() {
        super(0, 0);
    }

    @Override
    public void layoutContainer(Container target) {
        super.layoutContainer(target);
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int top = insets.top;
            int height = target.getHeight() - insets.top - insets.bottom;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                int h = Math.min(height, c.getPreferredSize().height);
                c.setBounds(c.getX(), top + (height - h) / 2, c.getWidth(), h);
            }
        }
    }
}
