/*
 * Paints icons left to right, centres each one vertically within the tallest icon, and inserts a
 * gap between neighbours only when the gap is positive.
 */
package veldaren.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Lays out several icons in a vertically centered row.
 */
public class RowIcon implements Icon{

    private final Icon[] icons;
    private final int gap;

    public RowIcon(int gap, Icon... icons){
        this.gap = gap;
        this.icons = icons;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int h = getIconHeight();
        int xx = x;
        for(Icon icon: icons){
            // Half the difference from the tallest icon is used, so a 6-pixel icon beside a
            // 10-pixel one is drawn 2 pixels down.
            int dy = Math.max(0, h - icon.getIconHeight())/2;
            icon.paintIcon(c, g, xx, y+dy);
            xx += icon.getIconWidth();
            if ( gap > 0 ){
                xx += gap;
            }
        }
    }

    public int getIconWidth() {
        int w = 0;
        for(Icon icon: icons){
            w += icon.getIconWidth();
        }
        // Only the spaces between icons are counted, so three icons with a gap of 4 add 8 pixels.
        if ( icons.length > 1 && gap > 0 ){
            w += gap*(icons.length-1);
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
