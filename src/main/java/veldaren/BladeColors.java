package veldaren;

import java.awt.Color;

/**
 * Colours of the header strip of a decorated ("blade") window. A null colour leaves the
 * panel's own.
 */
public interface BladeColors
{
    Color getHeaderBackground();

    Color getHeaderForeground();
}
