package veldaren.plaf;

import java.awt.Color;
import java.awt.Window;

import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

/**
 * The look of the sidecars shown beside a desktop: their background and text colours,
 * taken from the look and feel. prepare reads them on first use; refresh reads them again, e.g.
 * after the theme changed.
 */
public class SidecarStyle {

    private Color background;
    private Color foreground;
    private boolean prepared;

    /** Reads the colours when they have not been read yet. */
    public synchronized void prepare() {
        if (!prepared) {
            refresh();
        }
    }

    /** Reads the colours from the look and feel again. */
    public synchronized void refresh() {
        background = UIManager.getColor("ModernSidecar.background");
        foreground = UIManager.getColor("Sidecar.foreground");
        prepared = true;
    }

    public synchronized Color getBackground() {
        return background;
    }

    public synchronized Color getForeground() {
        return foreground;
    }

    /** Gives the sidecar window and its content pane the style's colours; unset colours are left as they are. */
    public void applyTo(Window sidecar) {
        prepare();
        Color bg = getBackground();
        Color fg = getForeground();
        if (bg != null) {
            sidecar.setBackground(bg);
        }
        if (fg != null) {
            sidecar.setForeground(fg);
        }
        if (sidecar instanceof RootPaneContainer) {
            java.awt.Container content = ((RootPaneContainer) sidecar).getContentPane();
            if (bg != null) {
                content.setBackground(bg);
            }
            if (fg != null) {
                content.setForeground(fg);
            }
        }
    }
}
