package jcolumn;

import jcolumn.model.ColumnModel;

/**
 * A column that hands the showing and editing of each cell to a model it picks per row.
 */
public interface ColumnModelProvider {

    /** The model of the row's cell. */
    ColumnModel getColumnModel(Object dataSource);
}
