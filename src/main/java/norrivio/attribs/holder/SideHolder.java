package norrivio.attribs.holder;

import jclient.Order;

/** The side of an order: 'B' buy, 'S' sell, 'T' short sale. */
public class SideHolder extends HolderAttribute<Character>
{
    public static final SideHolder INSTANCE = new SideHolder();
    public static final SideHolder KEY = INSTANCE;
    public static final SideHolder SIDE = INSTANCE;

    /** True when the order holds its side in a side holder, so the side is not to be changed for it. */
    public static boolean isSideLocked( jclient.Order order )
    {
        return order != null && order.getAttributes().has( SideHolder.class );
    }

    public SideHolder()
    {
        super( Character.class, -1, null );
    }

    /**
     * Lets the listener follow the source order's changes and run once now; the hedge mode (e.g.
     * HedgeOrderService.DEFAULT_MODE) is kept on the target for its hedge orders.
     */
    @SuppressWarnings( "deprecation" )
    public static void attach( Order source, Order target, java.util.Observer listener, int hedgeMode )
    {
        target.getAttributeMap().put( "hedgeMode", hedgeMode );
        source.addObserver( listener );
        listener.update( null, source );
    }

    /** Whether the order has the side set. */
    public static boolean hasSide( Order order, char side )
    {
        return hasSide( order ) && order.getSide() == side;
    }

    /** Whether the order has a side set. */
    public static boolean hasSide( Order order )
    {
        return order != null && order.getSide() != 0 && order.getSide() != ' ';
    }

    /**
     * Display text of the side chosen for the order; '0' means none was chosen and the order's own
     * side is shown. Abbreviated, only its first letter.
     */
    public static String getSideText( Order order, char chosen, boolean abbreviated )
    {
        String text = chosen == '0' || chosen == 0 ? getSideText( order ) : sideText( chosen );
        return abbreviated && !text.isEmpty() ? text.substring( 0, 1 ) : text;
    }

    private static String sideText( char side )
    {
        switch ( side )
        {
            case 'B':
                return "BUY";
            case 'S':
                return "SELL";
            case 'T':
                return "SSHORT";
            default:
                return String.valueOf( side );
        }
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

    /**
     * The side chooser's label of a FIX side code ('1' buy, '2' sell, '5' short, '6' short exempt,
     * 'L' cover), followed by the suffix where there is one. Every security type and securities
     * lending order uses the same words.
     */
    public String formatSide( Character side, jfix.ColumnFilter secType, norrivio.attribs.slb.SLBOrderTypeEnum slbType, String suffix )
    {
        String label;
        switch ( side == null ? ' ' : side.charValue() )
        {
            case '1':
                label = jfix.FixCharUtil.BUY_LABEL;
                break;
            case '2':
                label = jfix.FixCharUtil.SELL_LABEL;
                break;
            case '5':
                label = jfix.FixCharUtil.WIDEST_LABEL;
                break;
            case '6':
                label = jfix.FixCharUtil.WIDEST_LABEL + " Exempt";
                break;
            case 'L':
                label = "Cover";
                break;
            default:
                label = side == null ? "" : String.valueOf( side );
        }
        return suffix == null || suffix.isEmpty() ? label : label + " " + suffix;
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

    private static boolean isBuySide( char side )
    {
        return side == 'B' || jfix.FixCharUtil.isBuy( side );
    }

    private static boolean isSellSide( char side )
    {
        return side == 'S' || jfix.FixCharUtil.isSell( side ) && !jfix.FixCharUtil.isShortSell( side );
    }

    private static boolean isShortSide( char side )
    {
        return side == 'T' || jfix.FixCharUtil.isShortSell( side );
    }

    /** Stocks, funds and CFDs can be sold short. */
    private static boolean isShortable( Order order )
    {
        jclient.Contract2 c = order.getContract();
        return c.isStock() || c.isFund() || c.getSecType() == jfix.ColumnFilter.CFD;
    }

    /** The side of a live order that was not sent yet may be changed. */
    public boolean isEditable( Order order )
    {
        return order != null && !order.isSideLocked() && !order.isFinal();
    }

    /** A locked side allows only itself; otherwise any side is offered. */
    public static boolean canBuy( Order order )
    {
        return order != null && ( !order.isSideLocked() || isBuySide( order.getSide() ) );
    }

    public static boolean canSell( Order order )
    {
        return order != null && ( !order.isSideLocked() || isSellSide( order.getSide() ) );
    }

    public static boolean canSellShort( Order order )
    {
        return order != null && isShortable( order ) && ( !order.isSideLocked() || isShortSide( order.getSide() ) );
    }

    /** Exempt short sales are marked by desk orders. */
    public static boolean canSellShortExempt( Order order )
    {
        return canSellShort( order ) && order.hasDeskInputSource();
    }

    /** Buying to cover is offered where short sales are. */
    public static boolean canCover( Order order )
    {
        return canBuy( order ) && isShortable( order );
    }
}
