package jcolumn;

/**
 * Marks the icon renderers whose icons sit at the center of the contract cell, so that a hit test
 * can tell which icon the pointer is over.
 */
public interface CenterIconMarker {
}
