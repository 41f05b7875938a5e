package veldaren.plaf.blade;

/**
 * The colors a blade panel draws its text and background in: a column color scheme under the
 * name the blade panels use.
 */
public interface ColorScheme extends jcolumn.ColorScheme {
}
