/*
 * Decides whether an order may take allocations and, if it may, opens a window for editing them.
 * handleAllocationTool calls canAllocate and then tries ShowAllocationToolAction, falling back to
 * a FinancialsPeriod window when that attempt fails.
 */
package trader.rebalance.order;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixOrderState;

import pelbetec.ShowAllocationToolAction;

public class RebalanceOrders
{
    private static ClientContext getClient() { return ClientContext.getInstance(); }

    public static boolean handleAllocationTool (Order order)
    {
        String[] guard = CashQuantityColumn.guard();
        boolean allocatable = canAllocate( order);
        if ( guard == null)
        {
            if ( allocatable)
            {
                boolean shown = ShowAllocationToolAction.tryShow( getClient(), order);
                if ( guard == null)
                {
                    if ( shown == false)
                    {
                        FinancialsPeriod fp = new FinancialsPeriod( getClient().getFrame(), order);
                        fp.setVisible( true);
                    }
                    // Once the order is allocatable, the result is true whichever window was
                    // shown.
                    shown = true;
                }
                return shown;
            }
            allocatable = false;
        }
        return allocatable;
    }
    
    public static boolean canAllocate (Order order)
    {
        String[] guard = CashQuantityColumn.guard();
        // Allocation needs a non-null order in state P that reports itself allocatable and whose
        // allocation info is not fixed; a failed check gives false.
        if ( guard == null)
        {
            if ( order == null)
            {
                return false;
            }
        }
        if ( guard == null)
        {
            if ( order.getState() != FixOrderState.P)
            {
                return false;
            }
        }
        boolean allocatable = order.isAllocatable();
        if ( guard != null)
        {
            return allocatable;
        }
        return allocatable && order.getAllocationInfo().isFixed() == false;
    }
}
