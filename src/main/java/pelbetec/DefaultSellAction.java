package pelbetec;

/**
 * Creates sell orders priced as the page's defaults say, under its own hotkey key so it can be
 * bound apart from the configured sell hotkeys.
 */
public class DefaultSellAction extends SellAction
{
    public DefaultSellAction()
    {
        setKey( "DefaultSell" );
        setLabel( CreateOrderAction.describeSide( 'S' ) );
        defaults().setPriceType( jclient.PriceType.DEFAULT );
    }
}
