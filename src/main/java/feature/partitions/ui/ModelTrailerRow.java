package feature.partitions.ui;

import jclient.OrderRow;

/**
 * The empty row that ends the rows of a model group, so the group stands apart from the next.
 */
class ModelTrailerRow extends OrderRow implements TrailerRow {
    ModelTrailerRow() {
        super();
    }

    @Override
    public String toString() {
        return "ModelTrailerRow";
    }
}
