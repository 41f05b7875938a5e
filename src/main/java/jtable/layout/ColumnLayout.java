package jtable.layout;

import jcolumn.Layout;

/**
 * A custom column layout the user saved under its own name, which pages and scanners pick by id;
 * refreshes of it go through the column layout path.
 */
public class ColumnLayout extends Layout {

    private static final long serialVersionUID = 1L;

    public ColumnLayout() {
        super();
    }

    /** A custom layout saved under the name, usually its id as a decimal string. */
    public ColumnLayout(String name) {
        super(name);
    }

    /** Marks the layout as changed since it was saved, or not. */
    public void setModified(boolean modified) {
        getState().setModified(modified);
    }
}
