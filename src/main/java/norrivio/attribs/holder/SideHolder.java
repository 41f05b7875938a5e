package norrivio.attribs.holder;

import jclient.Order;

/** The side of an order: 'B' buy, 'S' sell, 'T' short sale. */
public class SideHolder extends HolderAttribute<Character>
{
    public static final SideHolder INSTANCE = new SideHolder();
    public static final SideHolder KEY = INSTANCE;
    public static final SideHolder SIDE = INSTANCE;

    public SideHolder()
    {
        super( Character.class, -1, null );
    }

    /** Whether the order has a side set. */
    public static boolean hasSide( Order order )
    {
        return order != null && order.getSide() != 0 && order.getSide() != ' ';
    }

    /** Display text of the order's side. */
    public static String getSideText( Order order )
    {
        if ( !hasSide( order ) )
        {
            return "";
        }
        switch ( order.getSide() )
        {
            case 'B':
                return "BUY";
            case 'S':
                return "SELL";
            case 'T':
                return "SSHORT";
            default:
                return String.valueOf( order.getSide() );
        }
    }

    @Override
    public void readFrom( Order order )
    {
        setValue( hasSide( order ) ? order.getSide() : null );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null && getValue() != null )
        {
            order.setSide( getValue() );
        }
    }
}
