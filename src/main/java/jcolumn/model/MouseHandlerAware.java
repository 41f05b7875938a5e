package jcolumn.model;

/**
 * A column whose mouse handling can be replaced by another CellMouseHandler.
 */
public interface MouseHandlerAware {

    /** Puts the handler that follows the mouse over the column's cells. */
    void setEventHandler(CellMouseHandler eventHandler);
}
