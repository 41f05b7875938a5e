package norrivio.attribs.holder;

import jclient.Order;

/** The limit price of an order; unset (NaN on the order) as null. */
public class LimitPriceHolder extends HolderAttribute<Double>
{
    public static final LimitPriceHolder INSTANCE = new LimitPriceHolder();
    public static final LimitPriceHolder KEY = INSTANCE;
    public static final LimitPriceHolder ATTRIBUTE = INSTANCE;

    public LimitPriceHolder()
    {
        super( Double.class, -1, null );
    }

    /**
     * The price as a limit price field shows it: bonds quote in percent of a face value of 1000,
     * other securities per unit. A price not known stays as it is.
     */
    public static double toDisplayPrice( double price, jfix.ColumnFilter secType )
    {
        if ( price == Double.MAX_VALUE || Double.isNaN( price ) )
        {
            return price;
        }
        return secType == jfix.ColumnFilter.BOND ? price / 10 : price;
    }

    /** The price text with the unit the price is quoted in appended, e.g. "98.5%"; no unit leaves it as it is. */
    public static String appendUnit( String price, String unit )
    {
        if ( price == null || price.isEmpty() || unit == null || unit.isEmpty() )
        {
            return price;
        }
        return price + unit;
    }

    /**
     * Whether prices under the rules are limit prices per unit: every rule but the built-in ones
     * for amounts, percentages and sizes.
     */
    public static boolean isLimitPrice( talnozo.MarketRules rules )
    {
        return rules != null && rules != talnozo.MarketRules.AMOUNT && rules != talnozo.MarketRules.PERCENT
                && rules != talnozo.MarketRules.SIZE_RULES;
    }

    /** True when the attributes hold a price cap, which then takes the place of the limit price. */
    public static boolean isPriceCap( norrivio.Attributes attributes )
    {
        return attributes != null && attributes.getPriceCap() != Double.MAX_VALUE;
    }

    @Override
    public void readFrom( Order order )
    {
        double p = order == null ? Double.NaN : order.getLimitPrice();
        setValue( Double.isNaN( p ) || p == Double.MAX_VALUE ? null : p );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null )
        {
            order.setLimitPrice( getValue() == null ? Double.NaN : getValue() );
        }
    }
}
