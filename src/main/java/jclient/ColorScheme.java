package jclient;

/**
 * The colours a chart or other view is painted with.
 */
public interface ColorScheme extends jcolumn.ColorScheme {

    /** The on-screen colour of a chart colour key under this scheme; null for no key. */
    default java.awt.Color resolve( cybezo.settings.ChartDisplayColor color) {
        return color == null ? null : color.getScreenColor();
    }
}
