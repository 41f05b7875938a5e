package veldaren.sidecar;

import java.awt.Rectangle;

import jtable.basic.TableView;

/**
 * Exposes a table view with its bounds and shown state.
 */
public interface TableContext {
    public static final int DEFAULT_HEIGHT = 40;
    
    Rectangle getBounds();
    
    boolean isShown();
    
    TableView<?> getTable();

    /** Whether an area of the table is selected: the context is shown. */
    default boolean hasSelection() {
        return isShown();
    }

    /** The selected area: the context's bounds. */
    default Rectangle getSelectionRect() {
        return getBounds();
    }
}
