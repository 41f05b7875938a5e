package feature.blotter.crossorder;

import jclient.Order;
import feature.blotter.BlotterRow;

/**
 * A row of a cross-order ticket. It can be picked as the cross side while it is selectable; the
 * contra side is marked so the table shows which row it is.
 */
public class CrossOrderRow extends BlotterRow {

    private boolean selectable = true;
    private boolean contra;

    public CrossOrderRow(Order order) {
        super(order);
    }

    /** Whether the row can be picked for the cross. */
    public boolean isSelectable() {
        return selectable && !contra;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Whether the row holds the contra-side order. */
    public boolean isContra() {
        return contra;
    }

    public void setContra(boolean contra) {
        this.contra = contra;
    }
}
