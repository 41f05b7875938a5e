package jutils;

/**
 * A window that follows the color theme (a marker; the theme code looks for it).
 */
public interface Themed {
}
