package trader.permticket.flowline;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/** How the order ticket takes the allocation of an order across accounts. */
public enum AllocationEntryMode
{
    /** One account, no allocation fields. */
    NONE(LayoutKeys.ORDER),
    /** Advisor allocation across the accounts of a group or profile. */
    FA(LayoutKeys.FA_MODEL_ALLOCATION);

    private final LayoutKeys layoutKey;

    AllocationEntryMode(LayoutKeys layoutKey)
    {
        this.layoutKey = layoutKey;
    }

    /** The columns of the allocation row in this mode. */
    public Layout layout()
    {
        return layoutKey.createLayout();
    }
}
