package jcolumn;

import jcolumn.style.StyleDecoration;

/**
 * A row that draws its own description decorations and indent.
 */
public interface DecoratedRow {

    /** Pixels the description of the row is shifted right by. */
    int getIndent();

    /** Decorations drawn around the row's description. */
    StyleDecoration[] getDecorations();
}
