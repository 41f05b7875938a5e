package jcolumn;

import java.util.ArrayList;

/** The column layouts the user saved, found by name. */
public class LayoutList extends ArLayout {
    private static final long serialVersionUID = 1L;

    /** The layout with the name; null when there is none. */
    public Layout getByName(String name) {
        if (name == null) {
            return null;
        }
        for (Layout layout : this) {
            if (layout != null && name.equals(layout.getName())) {
                return layout;
            }
        }
        return null;
    }

    /** As getByName. */
    public Layout findLayout(String name) {
        return getByName(name);
    }

    /** As getByName. */
    public Layout find(String name) {
        return getByName(name);
    }

    public boolean containsName(String name) {
        return getByName(name) != null;
    }
}
