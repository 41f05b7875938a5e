/*
 * Paints every icon in array order at a shared origin, so later icons cover earlier ones. The
 * composite's size is the largest child width by the largest child height. Each child is centred
 * by default, and the alignment constant pushes it to an edge or a corner of that box.
 */
package veldaren.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Paints several icons on top of each other, placed by a {@link SwingConstants} position.
 */
public class OverlayIcon implements Icon{

    private final Icon[] icons;
    private final int alignment;

    public OverlayIcon(Icon... icons){
        this(SwingConstants.CENTER, icons);
    }

    public OverlayIcon(int alignment, Icon... icons){
        this.alignment = alignment;
        this.icons = icons;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int iw = getIconWidth();
        int ih = getIconHeight();
        for(Icon icon: icons){
            // dx and dy are half the spare space, so adding them twice reaches the far edge. For a
            // width of 20 and a child of 7, dx is 13/2=6 and EAST places the child at x+12, ending
            // at x+19.
            int dx = Math.max(0, iw - icon.getIconWidth())/2;
            int dy = Math.max(0, ih - icon.getIconHeight())/2;
            int xx = x + dx;
            int yy = y + dy;
            // CENTER, and any value not listed, keeps the centred position computed above.
            switch(alignment){
            case SwingConstants.NORTH:
                yy = y;
                break;

            case SwingConstants.NORTH_EAST:
                xx = x + 2*dx;
                yy = y;
                break;

            case SwingConstants.NORTH_WEST:
                xx = x;
                yy = y;
                break;

            case SwingConstants.SOUTH_EAST:
                xx = x + 2*dx;
                yy = y + 2*dy;
                break;

            case SwingConstants.SOUTH_WEST:
                xx = x;
                yy = y + 2*dy;
                break;

            case SwingConstants.SOUTH:
                yy = y + 2*dy;
                break;

            case SwingConstants.EAST:
                xx = x + 2*dx;
                break;

            case SwingConstants.WEST:
                xx = x;
                break;
            }

            icon.paintIcon(c, g, xx, yy);
        }
    }

    /**
     * With no icons, both the width and the height are zero.
     */
    public int getIconWidth() {
        int w = 0;
        for(Icon icon: icons){
            w = Math.max(w, icon.getIconWidth());
        }
        return w;
    }

    public int getIconHeight() {
        int h = 0;
        for(Icon icon: icons){
            h = Math.max(h, icon.getIconHeight());
        }
        return h;
    }
}
