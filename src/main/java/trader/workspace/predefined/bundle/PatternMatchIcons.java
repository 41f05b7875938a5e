package trader.workspace.predefined.bundle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * The icons of a bundle's layout patterns for its preview. A pattern's icon comes from the look
 * and feel ("WorkspaceBundle.<pattern>"); a pattern without one gets a plain frame. The
 * highlighted pattern is drawn framed; patterns of a bundle that cannot be picked are greyed.
 */
final class PatternMatchIcons {
    private static final int SIZE = 48;

    private PatternMatchIcons() {
    }

    static Icon[] toIcons(String[] patterns, int highlighted, boolean enabled) {
        if (patterns == null) {
            return new Icon[0];
        }
        Icon[] icons = new Icon[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            Icon icon = UIManager.getIcon("WorkspaceBundle." + patterns[i]);
            icons[i] = icon != null && i != highlighted && enabled ? icon : draw(icon, i == highlighted, enabled);
        }
        return icons;
    }

    private static Icon draw(Icon base, boolean highlighted, boolean enabled) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            if (base != null) {
                base.paintIcon(null, g, (SIZE - base.getIconWidth()) / 2, (SIZE - base.getIconHeight()) / 2);
            }
            g.setColor(enabled ? Color.GRAY : Color.LIGHT_GRAY);
            g.drawRect(0, 0, SIZE - 1, SIZE - 1);
            if (highlighted) {
                g.drawRect(1, 1, SIZE - 3, SIZE - 3);
            }
            if (!enabled) {
                g.setColor(new Color(255, 255, 255, 128));
                g.fillRect(0, 0, SIZE, SIZE);
            }
        } finally {
            g.dispose();
        }
        return new ImageIcon(image);
    }
}
