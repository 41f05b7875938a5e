package feature.desktop;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * A translucent overlay that dims everything except the owner's clear regions
 * and the open popup menus, and lets clicks pass through those areas.
 */
public class PopupMaskPanel extends JPanel {
    /**
     * Black is painted at 60% opacity over everything that is not left clear.
     */
    private static final float OVERLAY_ALPHA = 0.6f;
    private static final AlphaComposite OVERLAY_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, OVERLAY_ALPHA);
    /**
     * Shared by all instances and scheduled only once, by the first instance that finds it null.
     */
    private static Runnable repaintTask;

    /** Supplies the regions left clear and whether the mask is active. */
    private final ExpiryFilter owner;
    private List<Rectangle> clipRegions;

    /**
     * Creates the mask for the given owner. The first instance also schedules a
     * shared task that runs every 10 seconds.
     *
     * @param owner the source of the clear regions and of the active state
     */
    public PopupMaskPanel(ExpiryFilter owner) {
        this.owner = owner;
        StringUtils[] flags = DockableWindow.stateFlags();
        setOpaque(false);
        refreshClipRegions();
        if (flags != null) {
            if (repaintTask != null) {
                return;
            }
            repaintTask = new EdtTask(this);
        }
        // Fixed delay, so the first run comes 10 seconds after scheduling and each later run 10
        // seconds after the previous one ends.
        ClientContext.getInstance().getExecutors().getScheduler().scheduleWithFixedDelay(repaintTask, 10L, 10L, TimeUnit.SECONDS);
    }

    /**
     * Ignores requests whose visibility disagrees with the owner's active state.
     */
    @Override // javax.swing.JComponent
    public void setVisible(boolean z) {
        StringUtils[] flags = DockableWindow.stateFlags();
        boolean active = this.owner.isMaskActive();
        boolean hidden = z;
        if (flags != null) {
            hidden = !hidden;
        }
        if (active == hidden) {
            return;
        }
        super.setVisible(z);
    }

    /**
     * Sets the mask's visibility without the active state check of
     * {@link #setVisible}.
     *
     * @param z whether the mask should be visible
     */
    public void setVisibleInternal(boolean z) {
        super.setVisible(z);
    }

    /**
     * Reloads the owner's clear regions and repaints.
     */
    public void refreshClipRegions() {
        // The regions may be null. Painting then cuts out only the popup menus.
        this.clipRegions = this.owner.getClearRegions();
        repaint();
    }

    /**
     * Paints the mask over everything except the clear regions and the open
     * popup menus.
     */
    @Override // javax.swing.JComponent
    protected void paintComponent(Graphics graphics) {
        Graphics2D graphics2D = (Graphics2D) graphics;
        StringUtils[] flags = DockableWindow.stateFlags();
        Composite composite = graphics2D.getComposite();
        // The previous composite is restored after the fill, so later painting on this Graphics is
        // not translucent.
        graphics2D.setComposite(OVERLAY_COMPOSITE);
        graphics2D.setColor(Color.BLACK);
        graphics2D.setBackground(getBackground());
        // Starts from the whole panel. Each clear region and popup cuts a hole that stays
        // undimmed.
        Area area = new Area(new Rectangle2D.Double(0.0d, 0.0d, getWidth(), getHeight()));
        List regions = this.clipRegions;
        Iterator iterator;
        popupsReady: {
            if (flags != null) {
                if (regions != null) {
                    iterator = this.clipRegions.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Rectangle rectangle = (Rectangle) iterator.next();
                        area.subtract(new Area(new Rectangle2D.Double(rectangle.x, rectangle.y, rectangle.width, rectangle.height)));
                        if (flags == null) {
                            break popupsReady;
                        }
                    } while (flags != null);
                }
                regions = PopupMenus.findPopupMenus(this.owner);
            }
            iterator = regions.iterator();
        }
        while (iterator.hasNext()) {
            JPopupMenu next = (JPopupMenu) iterator.next();
            // Popup bounds are converted from the popup's parent into this panel's coordinates
            // before being cut out.
            Rectangle rectangleConvertRectangle = SwingUtilities.convertRectangle(next.getParent(), next.getBounds(), this);
            area.subtract(new Area(new Rectangle2D.Double(rectangleConvertRectangle.x, rectangleConvertRectangle.y, rectangleConvertRectangle.width, rectangleConvertRectangle.height)));
            if (flags == null) {
                return;
            }
            if (flags == null) {
                break;
            }
        }
        graphics2D.fill(area);
        graphics2D.setComposite(composite);
    }

    /**
     * Inverts hit-testing: points over a clear region or an open popup are not
     * contained, so clicks there pass through.
     */
    @Override // javax.swing.JComponent
    public boolean contains(int i, int i2) {
        StringUtils[] flags = DockableWindow.stateFlags();
        boolean zIsPointInside = isPointInside(new Point(i, i2));
        if (flags != null) {
            zIsPointInside = !zIsPointInside;
        }
        return zIsPointInside;
    }

    /**
     * Returns whether the point lies within any clear region or within an open
     * popup menu, whose bounds are converted into the parent's coordinates.
     *
     * @param point the point to test
     * @return true if the point is over a region that should stay clickable
     */
    private boolean isPointInside(Point point) {
        StringUtils[] flags = DockableWindow.stateFlags();
        // The regions are fetched fresh on every hit test rather than taken from the painted
        // clipRegions. Hit-testing can therefore follow newer regions than the ones on screen.
        List regions = this.owner.getClearRegions();
        List candidates = regions;
        Iterator iterator;
        // Returns true at the first clear region containing the point. Popup menus are checked
        // only when no region matches, including when the regions are null.
        boolean found = false;
        int pending;
        regionsChecked: {
            if (flags != null) {
                if (candidates != null) {
                    iterator = regions.iterator();
                    while (iterator.hasNext()) {
                        found = ((Rectangle) iterator.next()).contains(point);
                        if (flags != null) {
                            if (flags != null) {
                                if (!found) {
                                    if (flags == null) {
                                        break;
                                    }
                                    continue;
                                }
                                found = true;
                            }
                            return found;
                        }
                        pending = 1;
                        break regionsChecked;
                    }
                }
                candidates = PopupMenus.findPopupMenus(this.owner);
            }
            iterator = candidates.iterator();
            pending = 0;
        }
        while (true) {
            if (pending != 0) {
                boolean hit;
                if (found) {
                    JPopupMenu menu = (JPopupMenu) iterator.next();
                    hit = SwingUtilities.convertRectangle(menu.getParent(), menu.getBounds(), getParent()).contains(point);
                    if (flags == null) {
                        return hit;
                    }
                    if (flags == null) {
                        return hit;
                    }
                    if (hit) {
                        hit = true;
                        return hit;
                    }
                    if (flags != null) {
                        pending = 0;
                        continue;
                    }
                }
                hit = false;
                return hit;
            }
            found = iterator.hasNext();
            pending = 1;
        }
    }
}
