package jtable.basic;

import java.awt.Color;

/** How a row's cells are drawn: their text colour and whether their values may be edited. */
public interface Renderer {

    /** The text colour for a cell whose normal colour is the given one. */
    Color getForeground(Color normal);

    /** Whether the row's editable cells accept input. */
    boolean isEditable();

    /** Whether the row's values are shown at all. */
    boolean showsValues();
}
