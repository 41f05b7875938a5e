package feature.selector.menu;

import java.awt.Dimension;

import javax.swing.JComponent;

/** Scales a menu component's size by a factor. */
interface ScaleStrategy
{
    /** Returns the size for the component (or the given dimension) scaled by the factor. */
    Dimension scale(Dimension dimension, JComponent component, double factor);
}
