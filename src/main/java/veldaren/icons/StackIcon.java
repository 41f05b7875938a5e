/*
 * Places icons one after another along a single axis and centres each across the other axis. The
 * axis is horizontal by default, and setVertical switches it to vertical. The orientation and the
 * gap can be changed at any time and are read again on each paint and size call, so a change
 * affects the next layout. Unlike the row icon, a negative gap is applied as-is and makes
 * neighbours overlap.
 */
package veldaren.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Lays out several icons in a row or, if vertical, in a column, separated by a gap.
 */
public class StackIcon implements Icon{

    private final Icon[] icons;
    private int gap;
    private boolean vertical;

    public void setVertical(boolean v){
        vertical = v;
    }
    
    public void setGap(int gap){
        this.gap = gap;
    }
    
    public StackIcon(Icon... icons){
        this.icons = icons;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int xx = x;
        int yy = y;
        // This is the cross-axis extent: the widest icon in a column, or the tallest icon in a
        // row.
        int size = vertical ? getIconWidth() : getIconHeight();
        for(Icon icon: icons){
            int dx = xx;
            int dy = yy;
            if ( vertical ){
                dx += Math.max(0, size - icon.getIconWidth())/2;
            }else{
                dy += Math.max(0, size - icon.getIconHeight())/2;   
            }
            icon.paintIcon(c, g, dx, dy);
            if ( vertical ){
                // The gap is added after every icon, but the sizes count only the gaps between
                // icons, so the trailing advance is never drawn into.
                yy += icon.getIconHeight() + gap;   
            }else{
                xx += icon.getIconWidth() + gap;    
            }
        }
    }

    public int getIconWidth() {
        int w = 0;
        if ( vertical ){
            for(Icon icon: icons){
                w = Math.max(w, icon.getIconWidth());
            }
        }else{
            for(Icon icon: icons){
                w += icon.getIconWidth();
            }
            // With an empty array this term equals minus the gap, so the width is negative
            // whenever the gap is positive.
            w += gap*(icons.length-1);
        }
        return w;
    }

    public int getIconHeight() {
        int h = 0;
        if ( vertical ){
            for(Icon icon: icons){
                h += icon.getIconHeight();
            }
            h += gap*(icons.length-1);
        }else{
            for(Icon icon: icons){
                h = Math.max(h, icon.getIconHeight());
            }
        }
        return h;
    }
}
