package trader.rebalance.order;

import jcolumn.quantity.QuantityMode;

/**
 * The quantity of an allocation: with a preset quantity mode the quantity the allocation gives
 * for the order's contract, with a fixed one the allocated amount.
 */
final class QuantityColumn extends ProfileColumn
{
    private static final QuantityColumn PRESET = new QuantityColumn( QuantityMode.PRESET);
    private static final QuantityColumn FIXED = new QuantityColumn( QuantityMode.FIXED);

    private final QuantityMode mode;

    private QuantityColumn( QuantityMode mode)
    {
        super( "Quantity", 80);
        this.mode = mode;
    }

    /** The column for the order's quantity mode; the fixed amount when the mode is unknown. */
    static QuantityColumn create( QuantityMode mode)
    {
        return mode == QuantityMode.PRESET ? PRESET : FIXED;
    }

    @Override
    Object valueOf( AllocationTableModel model, Owner row)
    {
        if ( mode == QuantityMode.PRESET && row.getOrder() != null)
        {
            return row.getAllocation().quantityFor( row.getOrder().getContract());
        }
        return row.getQuantity();
    }
}
