package jcolumn;

/**
 * How much a layout's cells show: everything, or a concise form with shorter texts.
 */
public enum LayoutMode {
    NORMAL,
    CONCISE
}
