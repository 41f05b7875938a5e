package norrivio.attribs.holder;

import jclient.Contract;
import jclient.Contract2;
import jclient.Order;

/** The exchange (destination) an order is routed to. */
public class ExchangeHolder extends HolderAttribute<String>
{
    public static final ExchangeHolder INSTANCE = new ExchangeHolder();
    public static final ExchangeHolder KEY = INSTANCE;
    public static final ExchangeHolder EXCHANGE = INSTANCE;

    public ExchangeHolder()
    {
        super( String.class, -1, null );
    }

    @Override
    public void readFrom( Order order )
    {
        String e = order == null ? null : order.getExchange();
        setValue( e == null || e.isEmpty() ? null : e );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null && getValue() != null )
        {
            order.setExchange( getValue() );
        }
    }

    /** FX conversion applies to a contract that is not a currency itself and trades in a currency other than the base currency. */
    public static boolean supportsFxConversion( Contract contract )
    {
        Contract2 c = Contract.of( contract );
        return !Contract2.isEmpty( c ) && !c.isForex() && c.isForeignCurrency();
    }

    /** The exchange is one the session knows (a route or contract of the session named it). */
    public static boolean isRegistered( String exchange )
    {
        return exchange != null && !exchange.trim().isEmpty()
                && ( jfix.FixUtils.getExchangeNames().contains( exchange.trim().toUpperCase( java.util.Locale.ROOT ) )
                        || jfix.ExchangeIds.isKnown( exchange.trim().toUpperCase( java.util.Locale.ROOT ) ) );
    }
}
