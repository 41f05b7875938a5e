package jcolumn;

import java.util.ArrayList;

/** A list of column layouts in the order they were saved. */
public class ArLayout extends ArrayList<Layout> {
    private static final long serialVersionUID = 1L;

    /** The layout at the index. */
    public Layout layoutAt(int index) {
        return get(index);
    }
}
