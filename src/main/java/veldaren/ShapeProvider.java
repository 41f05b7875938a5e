package veldaren;

import java.awt.Shape;

/**
 * Supplies the hover regions of a component, numbered from 0.
 */
@FunctionalInterface
public interface ShapeProvider {

    Shape getShape(int index);
}
