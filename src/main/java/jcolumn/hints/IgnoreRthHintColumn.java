package jcolumn.hints;

import jclient.Order;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Hint that the order may fill outside regular trading hours: the outside-hours icon.
 */
public class IgnoreRthHintColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The one hint the composite status column shows. */
    public static final IgnoreRthHintColumn INSTANCE = new IgnoreRthHintColumn();

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.OUTSIDE_RTH;
    }

    @Override
    protected String getHintText(Order order) {
        return Tags.OUTSIDE_RTH_TIP.getText();
    }
}
