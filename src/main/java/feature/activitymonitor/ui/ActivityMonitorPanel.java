package feature.activitymonitor.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

import trader.common.ComponentUtils;

/**
 * The panel of the activity monitor shown under a page: subclasses put their activity table in
 * it. It takes the page's font and is destroyed with the page.
 */
public abstract class ActivityMonitorPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private volatile boolean destroyed;
    /** Whether the panel filters its rows. */
    private final ActivityFilterController controller = new ActivityFilterController(this);

    protected ActivityMonitorPanel() {
        super(new BorderLayout());
    }

    /** Sets the font on the panel and everything in it. */
    public void applyFont(Font font) {
        if (font != null) {
            ComponentUtils.applyFont(font, this);
        }
    }

    /** Releases what the panel holds; subclasses drop their listeners in onDestroy. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        onDestroy();
        removeAll();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The filtering switch of the panel. */
    static ActivityFilterController controllerOf(ActivityMonitorPanel panel) {
        return panel.controller;
    }

    /** What a subclass releases when the panel is destroyed. */
    protected abstract void onDestroy();
}
