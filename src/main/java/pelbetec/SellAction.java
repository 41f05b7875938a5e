package pelbetec;

import trader.common.tag.Tags;

/** Creates sell orders for the selected contracts. */
public class SellAction extends CreateOrderAction implements pelbetec.selection.SellActionBase
{
    public SellAction()
    {
        super( Tags.SELL, 'S' );
    }
}
