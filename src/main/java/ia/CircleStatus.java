/*
 * Paints a small filled circle whose colour is chosen afresh on every paint. Colours come from
 * look-and-feel keys in veldaren.plaf.CircleStatus, with fixed fallbacks when the look and feel
 * defines none. The window's inactivity is checked before the content's no-data flag, so an
 * inactive window is grey whatever its data.
 */
package ia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.UIManager;

import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * A status circle in a window's status bar: green while the tab's content has data, amber when it
 * is flagged as having none, grey while the window is inactive.
 */
public class CircleStatus extends JComponent {
    private static final long serialVersionUID = 1L;

    private static final int SIZE = 10;

    private final Tab tab;
    private final ActivatableContainer container;

    public CircleStatus(Tab tab, ActivatableContainer container) {
        this.tab = tab;
        this.container = container;
        setOpaque(false);
        // Four extra pixels leave room around the circle for its outline.
        setPreferredSize(new Dimension(SIZE + 4, SIZE + 4));
    }

    /** The colour for the tab's current state. */
    Color currentColor() {
        // A null container counts as active.
        if (container != null && !container.isActive()) {
            return color(veldaren.plaf.CircleStatus.INACTIVE, Color.GRAY);
        }
        // A tab without content counts as having data and shows green.
        boolean noData = tab.getContent() != null && tab.getContent().isFlag(Tags.NO_DATA.key());
        return noData ? color(veldaren.plaf.CircleStatus.WARNING, Color.ORANGE) : color(veldaren.plaf.CircleStatus.OK, Color.GREEN.darker());
    }

    private static Color color(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c != null ? c : fallback;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy so the antialiasing hint and colours do not leak to other painting; the
        // copy is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Centres the circle; at the preferred 14 by 14 size, x = y = (14 - 10) / 2 = 2.
            int x = (getWidth() - SIZE) / 2;
            int y = (getHeight() - SIZE) / 2;
            g2.setColor(currentColor());
            g2.fillOval(x, y, SIZE, SIZE);
            g2.setColor(color(veldaren.plaf.CircleStatus.BORDER, Color.DARK_GRAY));
            g2.drawOval(x, y, SIZE, SIZE);
        } finally {
            g2.dispose();
        }
    }
}
