package talnozo;

import java.math.BigDecimal;

import jclient.Order;

/**
* Steps an order size shown as text by the order's size increment (e.g. when the mouse wheel turns
* over a quantity editor), keeping it between a minimum and a maximum.
**/
public class SizeIncrementModel implements IncProcessor
{
    private final Order order;
    private final BigDecimal min;
    private final BigDecimal max;

    /** @param order the order whose size is edited, or null to step by 1 */
    public SizeIncrementModel(Order order, int min, int max)
    {
        this.order = order;
        this.min = BigDecimal.valueOf(Math.min(min, max));
        this.max = BigDecimal.valueOf(Math.max(min, max));
    }

    private BigDecimal step()
    {
        if(order == null) return BigDecimal.ONE;
        Fraction increment = order.getSizeIncrement();
        return increment != null && increment.hasValue() && increment.toDouble() > 0 ? increment.toBigDecimal() : BigDecimal.ONE;
    }

    @Override
    public String increment(String value, int change)
    {
        if(value == null) return null;
        BigDecimal size;
        try
        {
            size = new BigDecimal(value.trim().replace(",", ""));
        }
        catch(NumberFormatException e)
        {
            return value;
        }
        BigDecimal next = size.add(step().multiply(BigDecimal.valueOf(change)));
        if(next.compareTo(min) < 0) next = min;
        if(next.compareTo(max) > 0) next = max;
        return next.stripTrailingZeros().toPlainString();
    }
}
