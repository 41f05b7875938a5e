package jcolumn;

/**
 * What a column layout section does when the user acts on its lists; it is told when the user
 * picks another orientation.
 */
public interface ColumnActions extends OrientationListener {
}
