package jcolumn;

/**
 * A column that may stand several times in a layout under one id, each copy told apart by its
 * toggle value (for instance amount or percent).
 */
public interface ToggleColumn {

    Object getToggleValue();
}
