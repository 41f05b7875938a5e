package norrivio.attribs.holder;

/** The cash amount a rebalance assigned to an order. Kept in the order's attributes; unset as null. */
public class AssignedCashQuantity extends HolderAttribute<Double>
{
    public static final AssignedCashQuantity INSTANCE = new AssignedCashQuantity();

    public AssignedCashQuantity()
    {
        super( Double.class, -1, null );
    }
}
