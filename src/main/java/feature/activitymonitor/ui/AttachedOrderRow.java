package feature.activitymonitor.ui;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;

import jclient.Order;
import jclient.OrderRow;

/**
 * An order row shown attached to another row, its anchor (e.g. the order it was placed
 * against); consecutive rows with the same anchor are drawn as one span.
 */
public class AttachedOrderRow extends OrderRow {

    /** Width of the indent that sets an attached row off from its anchor. */
    private static final int PREFIX_WIDTH = 12;

    private final Object anchor;

    public AttachedOrderRow(Order order, Object anchor) {
        super(order);
        this.anchor = anchor;
    }

    /** What the row is attached to; rows sharing it form one span. */
    public Object getAnchor() {
        return anchor;
    }

    /** The indent drawn before the row's text, as high as the cell. */
    public JComponent createPrefixComponent(JComponent cell) {
        int height = cell == null ? 0 : cell.getPreferredSize().height;
        Dimension size = new Dimension(PREFIX_WIDTH, height);
        Box.Filler filler = new Box.Filler(size, size, size);
        filler.setOpaque(false);
        return filler;
    }
}
