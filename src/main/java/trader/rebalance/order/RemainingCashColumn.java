package trader.rebalance.order;

import talnozo.Fraction;

/**
 * What is left of the order's total quantity once the rows up to and including this one are
 * allocated; negative when the allocations exceed the order.
 */
final class RemainingCashColumn extends ProfileColumn
{
    static final RemainingCashColumn INSTANCE = new RemainingCashColumn();

    private RemainingCashColumn()
    {
        super( "Remaining", 80);
    }

    @Override
    Object valueOf( AllocationTableModel model, Owner row)
    {
        Fraction total = row.getOrder() == null ? null : row.getOrder().getTotalQuantity();
        double remaining = total == null ? 0 : total.doubleValue();
        if ( model != null)
        {
            for ( Owner r : model.getRows())
            {
                remaining -= r.getQuantity();
                if ( r == row)
                {
                    break;
                }
            }
        }
        else
        {
            remaining -= row.getQuantity();
        }
        return remaining;
    }
}
