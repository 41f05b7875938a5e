package norrivio.attribs.holder;

import syvivio.OrderType;

/** The order type an attached order changes to once the trigger price is reached. Kept in the order's attributes; unset as null. */
public class AdjustedOrderTypeHolder extends HolderAttribute<OrderType>
{
    public static final AdjustedOrderTypeHolder INSTANCE = new AdjustedOrderTypeHolder();
    public static final AdjustedOrderTypeHolder KEY = INSTANCE;
    public static final AdjustedOrderTypeHolder ATTRIBUTE = INSTANCE;

    public AdjustedOrderTypeHolder()
    {
        super( OrderType.class, -1, null );
    }

    /** The order type held; null when unset. */
    public OrderType getOrderType()
    {
        return getValue();
    }
}
