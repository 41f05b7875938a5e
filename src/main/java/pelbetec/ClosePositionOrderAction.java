/*
 * Turns the orders the base action builds for the selected contracts into closing orders. Each
 * order takes the side opposite the active account's position in its contract and the position's
 * absolute size. Contracts with no position are dropped.
 */
package pelbetec;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;

import pelbetec.selection.HotkeySelection2;

import talnozo.Fraction;

import talrenex.AccountTradingSummary;

import trader.common.tag.Tags;

/**
 * Creates, for each selected contract the active account holds, the order that closes the
 * position: the opposite side for the whole position size.
 */
public class ClosePositionOrderAction extends CreateOrderAction
{
    public ClosePositionOrderAction()
    {
        super( Tags.CLOSE_POSITION );
    }

    @Override
    public List<Order> createOrders( HotkeySelection2[] selections )
    {
        AccountTradingSummary portfolio = jtable.row.PositionCalculator.getAccountSummary( ClientContext.getInstance().getActiveAccount() );
        List<Order> orders = new ArrayList<>();
        for ( Order order : super.createOrders( selections ) )
        {
            // With no account summary, every position counts as zero, so nothing is returned. A
            // long position of 200 becomes SELL 200, and a short of -50 becomes BUY 50.
            double position = portfolio == null ? 0 : portfolio.getPosition( order.getContract().getConid() ).doubleValue();
            if ( position != 0 )
            {
                order.setSide( position > 0 ? Order.SELL : Order.BUY );
                order.setQuantity( new Fraction( Math.abs( position ) ) );
                orders.add( order );
            }
        }
        return orders;
    }
}
