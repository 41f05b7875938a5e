package feature.spreadbuilder.ui;

import java.awt.Component;

import jclient.OrderRow;

/**
 * What a spread popup edits: the order row and the component the row comes from (its source,
 * e.g. the table the popup was opened from). The source is shown again when the popup is done, so
 * it reflects the edits.
 */
class SpreadPanelModel {

    private Object source;
    private OrderRow row;

    /** The component (or owner) the edited row comes from; null until set. */
    Object getSource() {
        return source;
    }

    void setSource(Object source) {
        this.source = source;
    }

    /** The row being edited; null until set. */
    OrderRow getRow() {
        return row;
    }

    void setRow(OrderRow row) {
        this.row = row;
    }

    /** Repaints the source when it is a component, so it shows the row as edited. */
    void refreshSource() {
        if (source instanceof Component) {
            ((Component) source).repaint();
        }
    }
}
