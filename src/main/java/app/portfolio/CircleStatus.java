package app.portfolio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

import trader.tab.ActivatableContainer;

/**
 * A small circle in a container's header: green while the container is the active window, grey
 * otherwise. Without a tooltip of its own it shows the host's current title.
 */
public class CircleStatus extends JComponent {
    private static final long serialVersionUID = 1L;
    private static final int DIAMETER = 8;
    private static final Color ACTIVE = new Color(0x2E, 0xB8, 0x4B);
    private static final Color INACTIVE = Color.GRAY;

    private final TabableHost host;
    private final ActivatableContainer container;

    public CircleStatus(TabableHost host, ActivatableContainer container) {
        this.host = host;
        this.container = container;
        setPreferredSize(new Dimension(DIAMETER + 6, DIAMETER + 6));
        setOpaque(false);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /** The tooltip set on the circle; the host's title when none is. */
    @Override
    public String getToolTipText() {
        String text = super.getToolTipText();
        return text != null ? text : host.buildTitle();
    }

    /** Whether the container shows the circle as active. */
    public boolean isActiveStatus() {
        return container != null && container.isActive();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(isActiveStatus() ? ACTIVE : INACTIVE);
            int x = (getWidth() - DIAMETER) / 2;
            int y = (getHeight() - DIAMETER) / 2;
            g2.fillOval(x, y, DIAMETER, DIAMETER);
        } finally {
            g2.dispose();
        }
    }
}
