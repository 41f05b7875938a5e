/*
 * Paints the title strip of a sidecar dialog as a rounded band in the UIManager colour
 * "Sidecar.titleBackground". The band is shifted or narrowed to leave room for the pointer on the
 * side the dialog is attached from. Corners are rounded only when the dialog's display mode
 * supports it, and a divider is added when the window's buildInitScript returns true. The pointer
 * shape itself comes from the dialog's root pane.
 */
package veldaren.sidecar;

import feature.optionchain.ui.FlowGuard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SidecarTitleBarUI extends SidecarRootPaneUI {

    private SidecarDialog window;

    protected Color getTitleBackground() {
        return UIManager.getColor("Sidecar.titleBackground");
    }

    public SidecarTitleBarUI(SidecarDialog w) {
        super(w);
        this.window = w;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        SidecarDialog p = (SidecarDialog) SwingUtilities.getWindowAncestor(c);
        // The corner radius is 18 when rounded corners are supported and zero otherwise.
        int round = 0;
        if (p.getDisplayMode().supportsRoundedCorners())
            round = 18;
        Graphics2D g2 = (Graphics2D) g;
        Object hint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(p.getBorderColor());

        int x0 = 0;
        int width = c.getWidth();
        int y0 = 0;

        SidecarSideLocation loc = p.getSideLocation();
        int w = p.getPlacement().getOffset();
        // The pointer offset is taken from the left or right side by narrowing the band, and for
        // the right side by moving its start too. For the bottom side it is taken only when the
        // pointer is shown, by moving the band down.
        if (loc == SidecarSideLocation.LEFT) {
            width -= w;
        } else if (loc == SidecarSideLocation.RIGHT) {
            x0 += w;
            width -= w;
        } else if (loc == SidecarSideLocation.BOTTOM && p.getDisplayMode().displaySidecarPointer()) {
            y0 += w;
        }

        g2.setColor(getTitleBackground());
        // The band is inset 3 pixels on each side. The arc size is the corner radius minus 5,
        // which is 13 with rounding on.
        g2.fillRoundRect(x0 + 3, y0 + 3, width - 2 * 3, getTitleHeight() - 2 * 3,
                round - 5, round - 5);
        // This plain rectangle starts one radius below the band's top and covers its lower part,
        // leaving only the top corners rounded. For example, a title height of 30 with radius 18
        // gives a 6-pixel strip from y0 + 21.
        g2.fillRect(x0 + 3, y0 + 3 + round, width - 2 * 3, getTitleHeight() - 2 * 3 - round);
        if (window.buildInitScript()) {
            paintDivider(x0 + 3, c, g2);
        }
        // The saved antialiasing hint is put back so later painting on this Graphics is unchanged.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
    }

    /**
     * This assumes the dialog's root pane is a FlowGuard; any other root pane causes a
     * ClassCastException.
     */
    @Override
    public Polygon createPointerPolygon(SidecarDialog w) {
        FlowGuard l = (FlowGuard) w.getRootPane();
        return l.getPointerPolygon(w);
    }
}
