package trader.common.factory;

import java.beans.PropertyVetoException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.desktop.DesktopWindow;

import trader.common.tag.Tag;

/**
 * Brings desktop windows forward: shows a hidden one and selects it.
 */
public class DesktopManager {
    private static final Logger LOG = LogManager.getLogger(DesktopManager.class);
    private static final DesktopManager INSTANCE = new DesktopManager();

    public static DesktopManager instance() {
        return INSTANCE;
    }

    /** Shows and selects the window named by the title; false when there is no window or it was closed. */
    public boolean activate(Tag title, DesktopWindow window) {
        if (window == null || window.isDestroyed()) {
            return false;
        }
        if (!window.isShowing()) {
            window.showWindow();
        }
        try {
            window.setSelected(true);
        } catch (PropertyVetoException e) {
            LOG.debug("{} refused selection: {}", title == null ? window.getTitle() : title.getText(), e.getMessage());
            return false;
        }
        return true;
    }
}
