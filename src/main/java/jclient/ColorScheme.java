package jclient;

/**
 * The colours a chart or other view is painted with.
 */
public interface ColorScheme extends jcolumn.ColorScheme {
}
