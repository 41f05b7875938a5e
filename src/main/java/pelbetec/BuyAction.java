package pelbetec;

import trader.common.tag.Tags;

/** Creates buy orders for the selected contracts. */
public class BuyAction extends CreateOrderAction implements pelbetec.selection.BuyActionBase
{
    public BuyAction()
    {
        super( Tags.BUY, 'B' );
    }
}
