package pelbetec;

/**
 * Creates buy orders priced as the page's defaults say, under its own hotkey key so it can be
 * bound apart from the configured buy hotkeys.
 */
public class DefaultBuyAction extends BuyAction
{
    public DefaultBuyAction()
    {
        setKey( "DefaultBuy" );
        setLabel( CreateOrderAction.describeSide( 'B' ) );
        defaults().setPriceType( jclient.PriceType.DEFAULT );
    }
}
