/*
 * Header panel that shows a message in a DestinationCellRenderer pane. When the client
 * configuration holds a "customer service info" entry, the pane gets a clickable link; otherwise
 * the link text is merged into the message. The panel paints a section-header gradient behind its
 * transparent content.
 */
package jclient.login;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.action.LogonValues;

import jutils.ConfigEntry;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;
import trader.extendedentry.attached.DestinationCellRenderer;

class CustomerServiceBanner extends JPanel {

    private final JTextPane messageText;

    CustomerServiceBanner( String charset ) {
        String linkText = Tags.CUSTOMER_SERVICE_LINK.text();
        String serviceInfo = getCustomerServiceInfo();
        // With an entry, the configured value becomes the URL that OpenLinkAction opens, and the
        // charset text is left unformatted.
        if( serviceInfo != null ) {
            messageText = new DestinationCellRenderer(charset, getForeground(), new OpenLinkAction(this, linkText, serviceInfo));
        } else {
            // without a link target the link text is put into the message itself
            charset = StringUtils.format(charset, new String[]{linkText});
            // The charset text is used as a format pattern filled with one argument, the link
            // text.
            messageText = new DestinationCellRenderer(charset, getForeground());
        }
        messageText.setOpaque( false );
        final Dimension gap = twslaunch.trader.common.ListenerBinder.DEFAULT_GAP;
        // Top and side padding come from the default gap; there is no bottom padding.
        messageText.setBorder( new EmptyBorder(gap.height, gap.width, 0, gap.width) );

        setLayout( new BoxLayout(this, BoxLayout.PAGE_AXIS) );
        setBorder( ComponentUtils.createSectionBorder() );
        add( messageText );
        setOpaque( false );
    }

    private static String getCustomerServiceInfo() {
        ConfigEntry result = LogonValues.find(ClientContext.instance().configuration(),
                "customer service info");
        // A missing entry means no link; a present entry's value is returned unchecked.
        if( result == null ) return null;
        return result.value();
    }

    @Override
    protected void paintComponent( Graphics g ) {
        // The gradient is painted first so the non-opaque panel and text pane draw on top of it.
        StatusReporter.paintBackground( g, this, UIManager.getColor( "SectionHeader.gradientEnd" ) );
        super.paintComponent( g );
    }
}
