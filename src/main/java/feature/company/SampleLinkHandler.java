package feature.company;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Opens the link of the sample products hint in the external browser. A relative link is taken
 * relative to the server's base URL; a click that carries no link opens the base URL itself.
 */
class SampleLinkHandler implements ActionListener
{
    private final String baseUrl;

    SampleLinkHandler( String baseUrl )
    {
        this.baseUrl = baseUrl;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        ExternalBrowser.open( resolve( event.getActionCommand() ) );
    }

    private String resolve( String link )
    {
        if ( link == null || link.isEmpty() )
        {
            return baseUrl;
        }
        try
        {
            return URI.create( baseUrl ).resolve( link ).toString();
        }
        catch ( IllegalArgumentException e )
        {
            return link;
        }
    }
}
