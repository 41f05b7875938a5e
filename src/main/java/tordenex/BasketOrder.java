package tordenex;

import jclient.Contract2;
import jclient.Order;

/**
 * An order of a basket. Besides the order itself it keeps the name of the preset line it was read
 * from, the share of the basket's quantity it takes (a fraction, 1 for all of it) and the basket's
 * price for it, which basis point orders are priced from.
 */
public class BasketOrder extends Order
{
    /**
     * The basket file's parameters of the order: the name of its preset line and the quantity read
     * for it (Double.MAX_VALUE when none).
     */
    public static class Params
    {
        private volatile String name = "";
        private volatile double quantity = Double.MAX_VALUE;

        public double getQuantity()
        {
            return quantity;
        }

        public void setQuantity(double quantity)
        {
            this.quantity = quantity;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name == null ? "" : name;
        }
    }

    private final Params orderParams = new Params();
    private volatile double percent = 1.0;
    private volatile double basketPrice = Double.MAX_VALUE;

    public BasketOrder(Contract2 contract)
    {
        super(contract);
    }

    public BasketOrder(Contract2 contract, String account)
    {
        super(contract, account);
    }

    /** A copy of another order as a basket order. */
    public BasketOrder(Order other)
    {
        super(other);
        if (other instanceof BasketOrder)
        {
            BasketOrder that = (BasketOrder) other;
            orderParams.setName(that.orderParams.getName());
            orderParams.setQuantity(that.orderParams.getQuantity());
            percent = that.percent;
            basketPrice = that.basketPrice;
        }
    }

    public Params getOrderParams()
    {
        return orderParams;
    }

    /** The share of the basket quantity, as a fraction: 0.25 for a quarter. */
    public double getPercent()
    {
        return percent;
    }

    public void setPercent(double percent)
    {
        this.percent = percent;
    }

    /** The share as shown: a percentage, 25 for a quarter. */
    public double getPercentValue()
    {
        return percent * 100;
    }

    public boolean hasBasketPrice()
    {
        return basketPrice != Double.MAX_VALUE && !Double.isNaN(basketPrice);
    }

    /** The basket's price for the order; Double.MAX_VALUE when it has none. */
    public double getBasketPrice()
    {
        return basketPrice;
    }

    public void setBasketPrice(double basketPrice)
    {
        this.basketPrice = basketPrice;
    }
}
