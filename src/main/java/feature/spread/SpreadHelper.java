package feature.spread;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Layout helpers of the spread wizard pages.
 */
public final class SpreadHelper {

    private SpreadHelper() {
    }

    /**
     * Lays out the container again after its children changed, and grows its window when the new
     * content no longer fits.
     */
    public static void refreshLayout(Container container) {
        if (container == null) {
            return;
        }
        container.invalidate();
        if (container instanceof JComponent) {
            ((JComponent) container).revalidate();
        } else {
            container.validate();
        }
        container.repaint();
        Window window = SwingUtilities.getWindowAncestor(container);
        if (window != null && window.isShowing()) {
            java.awt.Dimension pref = window.getPreferredSize();
            java.awt.Dimension size = window.getSize();
            if (pref.width > size.width || pref.height > size.height) {
                window.setSize(Math.max(pref.width, size.width), Math.max(pref.height, size.height));
            }
            window.validate();
        }
    }
}
