package com.ib.jolt.gui;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.function.IntFunction;

/**
 * Shape specifications for series
 */
@DontObfuscate
public class PlotShape {

    /**
     * Create new specification
     * @param shape normal shape
     * @param selectedShape shape for selected data points
     * @param fill when true the fill has priority over the outline
     */
    public PlotShape(Shape shape, Shape selectedShape, boolean fill) {
        this.shape = shape;
        this.selectedShape = selectedShape;
        this.filled = fill;
    }

    /**
     * @return normal shape
     */
    public Shape getShape() {
        return shape;
    }

    /**
     * @return shape for selected data points
     */
    public Shape getSelectedShape() {
        return selectedShape;
    }

    /**
     * @return true when the fill has priority over the outline.
     */
    public boolean isFilled() {
        return this.filled;
    }

    /**
     * Create circle shape
     */
    public static Shape circle(int size) {
        // Create circle
        int shift = size / 2;
        // Shapes are centered on the origin so callers can translate them onto a data point;
        // halving is integer, so size 5 gives shift 2 and a circle spanning -2 to 3.
        Shape circle = new Ellipse2D.Double(-shift, -shift, size, size);
        return circle;
    }

    /**
     * Create up triangle shape
     */
    public static Shape upTriangle(int size) {
        // Create up triangle
        int shift = size / 2;
        // Vertices sit at size/2, so size 7 gives an apex at (0,-3) and a base from -3 to 3, six
        // pixels wide.
        int xpoints[] = {0, shift, -shift};
        int ypoints[] = {-shift, shift, shift};
        Shape upTriangle = new Polygon(xpoints, ypoints, 3);
        return upTriangle;
    }

    /**
     * Create down triangle shape
     */
    public static Shape downTriangle(int size) {
        // Create down triangle
        int shift = size / 2;
        int xpoints[] = {-shift, shift, 0};
        int ypoints[] = {-shift, -shift, shift};
        return new Polygon(xpoints, ypoints, 3);
    }

    /**
     * An open V, not a closed outline, with its apex at the origin; the arms reach size, not
     * size/2, from it. A positive orientation puts the arm ends below the apex in screen
     * coordinates, where y grows downward.
     */
    public static Shape openTriangle(int size, int orientation) {
        Path2D path = new Path2D.Float();
        path.moveTo(-size, orientation * size);
        path.lineTo(0.0, 0.0);
        path.lineTo(size, orientation * size);
        return path;
    }

    /**
     * Create horizontal rectangle shape
     */
    public static Shape horizontalRectangle(int size) {
        // Create Horizontal Rectangle
        int shift = size / 2;
        // The height uses a nested halving; size 10 gives shift 5 and a rectangle from y=-2 with
        // height 5.
        Shape horizontalRectangle = new Rectangle2D.Double(-shift, -shift / 2, size, size / 2);
        return horizontalRectangle;
    }

    /**
     * Create vertical rectangle shape
     */
    public static Shape verticalRectangle(int size) {
        // Create Vertical Rectangle
        int shift = size / 2;
        Shape verticalRectangle = new Rectangle2D.Double(-shift / 2, -shift, size / 2, size);
        return verticalRectangle;
    }

    /**
     * Create square shape
     */
    public static Shape square(int size) {
        // Create square
        int shift = size / 2;
        Shape square = new Rectangle2D.Double(-shift, -shift, size, size);
        return square;
    }

    /**
     * Create diamond shape
     */
    public static Shape diamond(int size) {
        // Create diamond
        int shift = size / 2;
        int xpoints[] = {0, shift, 0, -shift};
        int ypoints[] = {-shift, 0, shift, 0};
        Shape diamond = new Polygon(xpoints, ypoints, 4);
        return diamond;
    }


    /**
     * Create plus shape
     */
    public static Shape plus(int size) {
        // Create plus
        int shift = size / 2;
        // The outline runs out and back along each arm, so it encloses no area and shows only as
        // lines.
        int xpoints[] = {0, 0, shift, 0, 0, 0, -shift, 0};
        int ypoints[] = {shift, 0, 0, 0, -shift, 0, 0, 0};
        Shape plus = new Polygon(xpoints, ypoints, 8);
        return plus;
    }

    /**
     * Create cross shape
     */
    public static Shape cross(int size) {
        // Create cross
        int shift = size / 2;
        int xpoints[] = {-shift, shift, 0, shift, -shift, 0, shift};
        int ypoints[] = {-shift, shift, 0, -shift, shift, 0, shift};
        Shape cross = new Polygon(xpoints, ypoints, 7);
        return cross;
    }

    /**
     * Create forest shape
     */
    public static Shape forest(int size) {
        // Create forest
        int shift = size / 2;
        // Each side of the square bows one pixel inward at its midpoint.
        int xpoints[] = {-shift, 0, shift, shift - 1, shift, 0, -shift, -shift + 1};
        int ypoints[] = {shift, shift - 1, shift, 0, -shift, -shift + 1, -shift, 0};
        Shape forest = new Polygon(xpoints, ypoints, 8);
        return forest;
    }

    /**
     * Create PlotShape instance combining shapes with base size and double size
     * @param fill when true the fill has priority over the outline.
     */
    public static PlotShape createPlotShape(IntFunction<Shape> shapeCreator, int size, boolean fill) {
        // The selected variant is built at twice the requested size.
        Shape base = shapeCreator.apply(size);
        Shape baseDoubleSize = shapeCreator.apply(2 * size);
        return new PlotShape(base, baseDoubleSize, fill);
    }

    private final Shape shape, selectedShape;
    private final boolean filled;
}
