/*
 * Scales a shape's fractional points by the icon's width and height once, in the constructor, to
 * build a closed path. paintIcon fills that path with the current paint. The path is fixed after
 * construction, but setPaint can swap the fill for later paints. The convenience constructor
 * builds a radial gradient from a centre colour to an edge colour. A static helper produces star
 * outlines in the same unit coordinates.
 */
package veldaren.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import javax.swing.Icon;

/**
 * Fills a shape, given as points relative to the icon size, with a paint.
 */
public class PaintedShapeIcon implements Icon{
    
    private final int width;
    private final int height;
    private final GeneralPath path;
    /**
     * This field is not final, because setPaint replaces it and the new value is used by every
     * later paintIcon call.
     */
    private Paint paint;

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void setPaint(Paint paint){
        this.paint = paint;
    }
        
    public PaintedShapeIcon(ShapeIcon.Shape shape, int width, int height, Color center, Color edge){
        // The gradient is centred in the icon with a radius of half the larger side. For a 20x10
        // icon the radius is 10, so the top and bottom edges only reach the midpoint of the blend.
        this(shape, width, height, new RadialGradientPaint(new Point2D.Float(width/2f, height/2f), Math.max(width/2f, height/2f), new float[]{0, 1}, new Color[]{center, edge}));
    }
    
    public PaintedShapeIcon(ShapeIcon.Shape shape, int width, int height, Paint paint){
        path = new GeneralPath();
        this.width = width;
        this.height = height;
        this.paint = paint;
        // Each point is an (x, y) pair of fractions of the size. The first point starts the path,
        // so the shape must supply at least one point.
        float[][] coords = shape.points();
        path.moveTo(coords[0][0]*this.width, coords[0][1]*this.height);
        for(int i=1; i<coords.length; i++){
            path.lineTo(coords[i][0]*this.width, coords[i][1]*this.height);
        }
        path.closePath();        
    }
    
    public void paintIcon(Component component, Graphics graphics, int i, int i0) {
        Graphics2D g = (Graphics2D)graphics;
        Paint p = g.getPaint();
        // Translating lets the path and any gradient keep icon-relative coordinates. The
        // translation is undone at the end so the caller's Graphics is left unchanged.
        g.translate(i, i0);

        Object oldAlias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        g.setPaint(paint);
        g.fill(path);

        g.setPaint(p);
        
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAlias);
        
        g.translate(-i, -i0);
    }
    
    /**
     * Returns spikes*2+1 points around (0.5, 0.5). Outer tips lie at radius 0.5, starting at the
     * top, and inner points lie at radius inner*0.5, halfway between tips. The last point repeats
     * the first. For example, 5 spikes place tips every 72 degrees and inner points at 36, 108 and
     * so on.
     */
    private static float[][] computeStarPoints(int spikes, float inner){
        float[][] points = new float[spikes*2+1][2];
        float dx = 360f/spikes*3.1415927f/180.0f;
        float dxInner = dx/2f;
        float angle = 0;
        for(int i=0; i<spikes*2; i+= 2){
            points[i][0] = 0.5f*(float)Math.sin(angle) + 0.5f;
            points[i][1] = -0.5f*(float)Math.cos(angle) + 0.5f;
            points[i+1][0] = inner*0.5f*(float)Math.sin(dxInner) + 0.5f;
            points[i+1][1] = -inner*0.5f*(float)Math.cos(dxInner) + 0.5f;
            angle += dx;
            dxInner += dx;
        }
        points[points.length-1][0] = points[0][0];
        points[points.length-1][1] = points[0][1];
        return points;
    } 

    static float[][] getStarPoints(int spikes, float inner) {
        return computeStarPoints(spikes, inner);
    }
}
