package twslaunch.jutils;

/**
 * An update of a table row's values.
 */
public interface RowUpdate {
}
