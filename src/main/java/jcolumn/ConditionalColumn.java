package jcolumn;

/**
 * A column that takes part in a layout's special handling only while its condition holds.
 */
public interface ConditionalColumn {

    boolean isActive();
}
