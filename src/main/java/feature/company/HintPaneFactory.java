/*
 * Builds an HTML text pane holding a localized sample-products link that points at the server's
 * base URL. A main method shows the pane in a small frame.
 */
package feature.company;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.html.HtmlPaneFactory;

public class HintPaneFactory
{
    /**
     * Returns null when the server config has no base URL, so callers must cope with a missing
     * pane. The URL is inserted into the localized text and also given to the SampleLinkHandler.
     */
    public static final JTextPane createSamplePanel()
    {
        String baseUrl = null;
        if ( ( baseUrl = ClientContext.getInstance().getServerConfig().getBaseUrl() ) == null )
        {
            return null;
        }
        String text = Language.get( "Sample_Products_link", new String[] { baseUrl } );
        return HtmlPaneFactory.getInstance().create( text, new SampleLinkHandler( baseUrl ) );
    }

    /** The sample products hint; the same as createSamplePanel, so null without a base URL. */
    public static final JTextPane create()
    {
        return createSamplePanel();
    }

    /**
     * Puts the pane in a right-aligned row inside a vertical box, in a 200 by 200 frame that ends
     * the program when closed.
     */
    public static void main( String[] args )
    {
        JPanel toolPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        toolPanel.add( createSamplePanel() );

        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
        panel.add( toolPanel );

        JFrame frame = new JFrame();
        frame.add( panel );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.setSize( 200, 200 );
        frame.setVisible( true );
    }
}
