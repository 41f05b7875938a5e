package jcolumn;

import jcolumn.model.ColumnModel;

/**
 * A price column whose cells are drawn and edited through a model chosen per cell, such as the
 * plain price model or the price cap model.
 */
public interface PriceMarker {

    /** The model of the cell's row. */
    ColumnModel getModel(Object cell);
}
