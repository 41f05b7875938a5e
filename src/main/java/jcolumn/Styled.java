/*
 * Exposes the ColorStyle holding an object's colours and selection.
 */
package jcolumn;

public interface Styled {
    ColorStyle style();
}
