package jcolumn;

import java.io.Serializable;

import jclient.ClientContext;

/**
 * Base of every table column: its id, width, category and the layout it is shown in.
 */
public abstract class Column implements Serializable {

    private static final boolean DEBUG = Boolean.getBoolean("jcolumn.debug");

    protected transient Layout layout;
    private final int columnId;
    private int width;
    private final ColumnCategory category;

    protected Column(int columnId, int width, ColumnCategory category) {
        this.columnId = columnId;
        this.width = width;
        this.category = category;
    }

    public int getColumnId() {
        return columnId;
    }

    public static boolean isDebugMode() {
        return DEBUG;
    }

    public static boolean isReleaseMode() {
        return !DEBUG;
    }

    public static ClientContext getContext() {
        return ClientContext.getInstance();
    }
}
