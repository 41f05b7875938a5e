package jcolumn;

import java.io.Serializable;

/**
 * A named table layout: its columns and colours.
 */
public class Layout implements Serializable, Cloneable {

    private String name;

    public Layout() {
    }

    public Layout(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
