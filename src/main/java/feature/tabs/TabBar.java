package feature.tabs;

import java.awt.Color;

import feature.desktop.DesktopHost;
import feature.font.FontType;

import veldaren.plaf.blade.TabStrip;

/**
 * The tab strip of a desktop window, in the desktop's tab font.
 */
public class TabBar extends TabStrip {

    private static final long serialVersionUID = 1L;

    private final transient DesktopHost settings;
    private final transient Options options;

    public TabBar(DesktopHost settings, FontType type) {
        super(type.getFont());
        this.settings = settings;
        this.options = new Options(settings);
    }

    private int availableWidth = -1;

    /** The width the desktop leaves the tabs; the strip lays its tabs out again to fit it. */
    public void setAvailableWidth(int width) {
        if (width == availableWidth) {
            return;
        }
        availableWidth = width;
        java.awt.Dimension size = getPreferredSize();
        setPreferredSize(new java.awt.Dimension(Math.max(0, width), size.height));
        refresh(false);
    }

    public int getAvailableWidth() {
        return availableWidth;
    }

    private int dropIndex = -1;

    /** The position a dragged tab would be dropped at, shown as a marker; -1 shows none. */
    public void setDropIndex(int index) {
        if (index != dropIndex) {
            dropIndex = index;
            repaint();
        }
    }

    public int getDropIndex() {
        return dropIndex;
    }

    @Override
    protected void paintChildren(java.awt.Graphics g) {
        super.paintChildren(g);
        // The marker sits at the left edge of the tab at the drop index, or after the last tab.
        int count = getModel().getTabCount();
        if (dropIndex < 0 || count == 0) {
            return;
        }
        veldaren.plaf.blade.TabItem tab = getTab(Math.min(dropIndex, count - 1));
        if (tab == null) {
            return;
        }
        java.awt.Rectangle r = tab.getBounds();
        int x = dropIndex < count ? r.x : r.x + r.width;
        g.setColor(getForeground());
        g.fillRect(Math.max(0, x - 1), r.y, 2, r.height);
    }

    public DesktopHost getSettings() {
        return settings;
    }

    public Options getOptions() {
        return options;
    }

    /** Whether the strip's background is dark, so tab text is drawn light. */
    public boolean hasDarkBackground() {
        Color c = getBackground();
        if (c == null) {
            return false;
        }
        double luminance = (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255;
        return luminance < 0.5;
    }

    /** What the user may do with the tabs of the desktop. */
    public static class Options {

        private final DesktopHost settings;

        Options(DesktopHost settings) {
            this.settings = settings;
        }

        /** Tabs can be dragged while the desktop is not locked. */
        public boolean isDragEnabled() {
            return settings != null && !settings.isLocked();
        }
    }
}
