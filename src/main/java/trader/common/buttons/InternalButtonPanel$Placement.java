package trader.common.buttons;

/** How an internal button panel lays out its buttons. */
enum InternalButtonPanel$Placement {
    /** One row, left to right. */
    HORIZONTAL,
    /** One column, top to bottom. */
    VERTICAL,
    /** On a grid of cells; each grid button sits at its own row and column. */
    GRID
}
