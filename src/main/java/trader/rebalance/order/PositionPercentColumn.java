package trader.rebalance.order;

/** The share of the row's quantity in the quantity of all rows, in percent. */
final class PositionPercentColumn extends ProfileColumn
{
    static final PositionPercentColumn INSTANCE = new PositionPercentColumn();

    private PositionPercentColumn()
    {
        super( "Percent", 60);
    }

    @Override
    Object valueOf( AllocationTableModel model, Owner row)
    {
        double total = 0;
        if ( model != null)
        {
            for ( Owner r : model.getRows())
            {
                total += r.getQuantity();
            }
        }
        return total == 0 ? 0.0 : row.getQuantity() * 100.0 / total;
    }
}
