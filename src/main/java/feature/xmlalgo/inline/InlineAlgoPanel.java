/*
 * A composite row that rebuilds its child components from the order details on each refresh, using
 * a SelectorFilter, and revalidates only when the children changed.
 * InlineAlgoEntryView.addChildren moves its children into the entry row instead of nesting the
 * panel.
 */
package feature.xmlalgo.inline;

import feature.details.common.OrderDetails;
import feature.details.common.itr.ItemFilter;
import feature.details.order.OrderEvent;
import feature.details.order.ui.CompositeRow;
import feature.details.order.ui.OrderState;
import feature.details.order.ui.RowStyle;
import feature.inline.InlineSettings;

public class InlineAlgoPanel extends CompositeRow
{

    public InlineAlgoPanel(String info)
    {
        super(info, RowStyle.DEFAULT);
    }

    @Override
    protected InlineSettings createSettings()
    {
        return new InlineSettings(false);
    }

    @Override
    public void refresh(OrderDetails item, OrderEvent event, OrderState k)
    {
        super.refresh(item, event, k);
        if (updateChildren(item, k, ROW_FILTER))
        {
            revalidate();
        }
    }

    /**
     * Chooses which items get child components in refresh.
     */
    private static final ItemFilter ROW_FILTER = new SelectorFilter();

}
