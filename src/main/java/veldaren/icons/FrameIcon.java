/*
 * A Swing icon that fills a square with an optional background colour and outlines it. It can also
 * draw a horizontal line, or a horizontal and a vertical line, through an inner area set in from
 * the edges. The factory methods derive an even size and an inset from scaled font sizes.
 * paintIcon hands its stored settings to the static paintFrame, which can also be called directly
 * with any bounds. paintFrame puts the caller's colour and antialiasing hint back before it
 * returns.
 */
package veldaren.icons;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.partitions.ui.IconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Paints a framed square with an optional cross or line inside.
 */
public class FrameIcon implements Icon{

    private static final float defaultSize = 10;
    private static final int minInset = 2;

    private final int height;
    private final Color foreground;
    private final Color background;
    private final int width;
    private final int inset;
    private final IconFactory.IconType type;

    /**
     * The outline's right and bottom edges lie at x+width and y+height, one pixel past the stored
     * size, so both reported dimensions add one.
     */
    public int getIconWidth() {
        return width+1;
    }

    public int getIconHeight() {
        return height+1;
    }

    public static Icon create(IconFactory.IconType type, Color foreground, Color background){
        return createWithFont(type, foreground, background, FontType.MOSAIC);
    }

    /**
     * The size is rounded down to an even number, and the inset is the gap between the scaled
     * sizes for 10 and 8. For example, if those sizes were 13 and 10, the size would be 12 and the
     * inset 2.
     */
    public static Icon createWithFont(IconFactory.IconType type, Color foreground, Color background, FontType fontType){
        // even size
        int size = FontRegistry.scaledSize(10, fontType) / 2 * 2;
        int inset = size - FontRegistry.scaledSize(8, fontType);
        // The inset is kept at two pixels or more, so the lines never touch the outline.
        inset = inset < minInset ? minInset : inset;
        return new FrameIcon(type, foreground, background, size, size, inset);
    }
    
    public FrameIcon(IconFactory.IconType type, Color foreground, Color background, int width, int height, int inset){
        this.width = width;
        this.height = height;
        this.foreground = foreground;
        this.background = background;
        this.type = type;
        this.inset = inset;
    }

    public void paintIcon(Component component, Graphics _g, int i, int i0) {
        paintFrame((Graphics2D)_g, type, foreground, background, new Rectangle(i, i0, width, height), inset);
    }

    public static void paintFrame(Graphics2D g, IconFactory.IconType type, Color foreground, Color background, Rectangle bounds, int inset) {
        // Lines are drawn within this inset rectangle, but the background and the outline use the
        // full bounds.
        Rectangle r = new Rectangle(bounds.x+inset, bounds.y+inset, bounds.width-2*inset, bounds.height-2*inset);
        // The colour and hint are saved here and restored on every exit path, so other painting on
        // the same Graphics keeps its state.
        Object oldAlias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Color oldColor = g.getColor();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if ( background != null ) {
            g.setColor(background);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        if ( foreground != null ) {
            g.setColor(foreground);
            // The cases fall through on purpose. CROSS_COLUMN draws a vertical line, a horizontal
            // line and the frame. CROSS_ROW draws a horizontal line and the frame. FRAME draws
            // only the outline.
            switch( type ){
            case CROSS_COLUMN:
                g.drawLine(r.x+r.width/2, r.y, r.x+r.width/2, r.y+r.height);//no break
            case CROSS_ROW:
                g.drawLine(r.x, r.y+r.height/2, r.x+r.width, r.y+r.height/2);//no break
            case FRAME:
                Polygon poly = new Polygon();
                poly.addPoint(bounds.x, bounds.y);
                poly.addPoint(bounds.x+bounds.width, bounds.y);
                poly.addPoint(bounds.x+bounds.width, bounds.y+bounds.height);
                poly.addPoint(bounds.x, bounds.y+bounds.height);
                g.drawPolygon(poly);
                break;
            default:
                // Any other type draws nothing in the foreground colour, although the background
                // may already have been filled.
                g.setColor(oldColor);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAlias);
                return;    //not supported
            }
        }
        g.setColor(oldColor);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAlias);
    }
}
