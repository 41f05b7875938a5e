package feature.destination;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

import veldaren.table.TreeNodeItem;

/**
 * The user's favorite routes and how the route pickers draw them: the star icons, the band color
 * of favorite rows, the space kept for the icon and remove button, and the tooltips over them.
 */
public final class FavoriteRoutes {

    public static final int ICON_WIDTH = 16;
    /** Extra indent of route rows, so the names line up with the star column. */
    public static final int OFFSET = 4;
    /** Space kept at the right of a row for the star. */
    public static final int TRAILING_WIDTH = 20;
    /** Width at the right edge of a row that acts as its remove button. */
    public static final int REMOVE_BUTTON_WIDTH = 16;

    public static final Color FAVORITE_COLOR = new Color(255, 246, 213);
    public static final Color HIGHLIGHT_BACKGROUND = new Color(255, 236, 179);

    public static final Icon FAVORITE_ICON = new StarIcon(new Color(240, 180, 0), true);
    public static final Icon NON_FAVORITE_ICON = new StarIcon(Color.GRAY, false);
    public static final Icon ENABLED_ICON = new StarIcon(new Color(240, 180, 0), true);
    public static final Icon DISABLED_ICON = new StarIcon(Color.LIGHT_GRAY, true);
    /** Marks the default entry of a list. */
    public static final Icon DEFAULT_ICON = new StarIcon(new Color(60, 120, 200), true);

    private static final Set<String> favorites = Collections.synchronizedSet(new LinkedHashSet<>());

    private FavoriteRoutes() {
    }

    /** Adds the route to the favorites, or removes it when it is one already. */
    public static void toggle(TreeNodeItem route) {
        String key = keyOf(route);
        if (key == null) {
            return;
        }
        if (!favorites.remove(key)) {
            favorites.add(key);
        }
    }

    public static void add(TreeNodeItem route) {
        String key = keyOf(route);
        if (key != null) {
            favorites.add(key);
        }
    }

    public static void remove(TreeNodeItem route) {
        favorites.remove(keyOf(route));
    }

    /** Whether the route is one of the user's favorites, as shown by the given list. */
    public static boolean isFavorite(TreeNodeItem route, Object owner) {
        String key = keyOf(route);
        return key != null && favorites.contains(key);
    }

    /** A favorite route row carries a remove button at its right edge. */
    public static boolean hasRemoveButton(TreeNodeItem node, Component tree) {
        return node != null && node.isLeaf() && isFavorite(node, tree);
    }

    /** The star shows on a selected route row, but not while the tree is changing its selection. */
    public static boolean showsRouteIcon(TreeNodeItem node, DestinationTree tree) {
        return node != null && node.isLeaf() && node.getLevel() > 0 && (tree == null || !tree.isSelecting());
    }

    /**
     * The tooltip at x: over the star column, right of iconX, it says what a click does; elsewhere
     * it is the route's label.
     */
    public static String getTooltip(int x, int iconX, TreeNodeItem node, Component tree) {
        if (node == null) {
            return null;
        }
        if (x > iconX && node.isLeaf()) {
            return isFavorite(node, tree) ? "Remove from favorites" : "Add to favorites";
        }
        return node.getLabel();
    }

    /** As getTooltip, for a list whose text ends at textWidth. */
    public static String getToolTip(int x, int textWidth, TreeNodeItem item, Object owner) {
        if (item == null) {
            return null;
        }
        if (x > textWidth && item.isLeaf()) {
            return isFavorite(item, owner) ? "Remove from favorites" : "Add to favorites";
        }
        return item.getLabel();
    }

    private static String keyOf(TreeNodeItem route) {
        if (route == null) {
            return null;
        }
        return route instanceof Destination ? ((Destination) route).getKey() : route.getName();
    }

    /** A five-pointed star, filled or outlined. */
    private static final class StarIcon implements Icon {
        private final Color color;
        private final boolean filled;

        StarIcon(Color color, boolean filled) {
            this.color = color;
            this.filled = filled;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Polygon star = new Polygon();
            double cx = x + ICON_WIDTH / 2.0;
            double cy = y + ICON_WIDTH / 2.0;
            for (int i = 0; i < 10; i++) {
                double r = i % 2 == 0 ? ICON_WIDTH / 2.0 - 1 : ICON_WIDTH / 5.0;
                double a = Math.PI / 2 + i * Math.PI / 5;
                star.addPoint((int) Math.round(cx + r * Math.cos(a)), (int) Math.round(cy - r * Math.sin(a)));
            }
            g2.setColor(color);
            if (filled) {
                g2.fillPolygon(star);
            } else {
                g2.setStroke(new BasicStroke(1f));
                g2.drawPolygon(star);
            }
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return ICON_WIDTH;
        }

        @Override
        public int getIconHeight() {
            return ICON_WIDTH;
        }
    }
}
