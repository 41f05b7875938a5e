package feature.blotter;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.UIManager;

import jfix.ClientEvent;
import pelbetec.CancelMyBlotterOrdersAction;
import pelbetec.HotkeyMgr;
import pelbetec.ShowIntegratedTicketAction;

import jclient.ClientContext;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import jutils.Listener;
import trader.common.tag.Tags;
import trader.configuration.data.TradeData;
import trader.configuration.data.button.BumpButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;

/**
 * Bump buttons manager for the blotter. It adds an integrated ticket button to the cancel page and
 * a cancel-my-orders button to the order buttons, and upgrades stored configurations below the
 * current version.
 */
public class BlotterBumpButtonsMgr extends BumpButtonsMgr implements Listener<ClientEvent>
{
    /** Current version of the blotter button configuration. */
    private static final int BLOTTER_VERSION = 1; 

    /** Version of the blotter last read; defaults to zero if unavailable. */
    private int m_blotterVersion;

    /** Button that cancels the own blotter orders. */
    private transient ConfigurableButton cancelButton;

    @Override
    protected Collection< ConfigurableButton > getCancelPageButtons()
    {
        final Collection< ConfigurableButton > l = super.getCancelPageButtons();
        final ConfigurablePresentation presentation = new ConfigurablePresentation();
        presentation.setLabel( Tags.INTEGRATED_TICKET.getText() );
        l.add( new ConfigurableButton( presentation, new ShowIntegratedTicketAction() ) );

        return l;
    }

    @Override
    protected Collection< ConfigurableButton > getOrderButtons()
    {
        final Collection< ConfigurableButton > l = super.getOrderButtons();
        // init() inserts this same instance into configurations below version 1, so it has to be
        // built before init's fixup runs.
        l.add( (cancelButton = createCancelButton()) );

        return l;
    }

    /** {@inheritDoc} */
    @Override
    public void init( final HotkeyMgr hotkeyMgr, final TradeData config )
    {
        super.init( hotkeyMgr, config );
        final boolean testGen = BlotterManager.isActive();

        // Add the listener
        getContext().addListener( this );

        // Configurations stored below version 1 lack the cancel button. It is inserted once,
        // unless already present.
        if (testGen)
        {
            // If m_blotterVersion is >= 1, we assume we don't need to fixup anything
            if (!testGen || m_blotterVersion < 1)
            {
                // Older configurations lack the cancel button; insert it.
                if (testGen && !getButtons().contains( cancelButton ) )
                {
                    // Insert before the last two entries
                    final int index = Math.max( 0, getButtons().size() - 2 );
                    // With fewer than two buttons it goes first. For example, with 6 buttons the index is 4,
                    // which places it before the last two.
                    getButtons().add( index, cancelButton );
                }
            }
        }
        // Marking the version as current keeps the fixup from running again.
        m_blotterVersion = BLOTTER_VERSION;
    }

    private static ConfigurableButton createCancelButton()
    {
        // Used only by the modern look and feel; the other look uses darkened yellow on black.
        final Color newColor = UIManager.getColor("ModernSystemyellow");

        final ConfigurablePresentation presentation =
            ModernLookAndFeel.computeV2Active() ?
                new ConfigurablePresentation(newColor,
                        UIManager.getColor("ModernButton.foregroundforLightBackground"), Tags.CANCEL_MY_ORDERS)
              : new ConfigurablePresentation(Color.YELLOW.darker(), Color.BLACK, Tags.CANCEL_MY_ORDERS);

        final CancelMyBlotterOrdersAction cancelAction = new CancelMyBlotterOrdersAction();
        final ConfigurableButton cancelButton = new ConfigurableButton(presentation, cancelAction);

        return cancelButton;
    }

    /** {@inheritDoc} */
    @Override
    public int getFlags()
    {
        return ( super.getFlags() | (1 << 22) );
    }
   
    /**
     * Removes the integrated ticket button when the feature is not available,
     * then stops listening.
     */
    @Override
    public void onEvent( final ClientEvent event )
    {
        final boolean testGen = BlotterManager.isActive();
        ClientContext clientCtx = getContext();
        if ( testGen )
        {
            // One-shot: only the first integrated ticket button is removed, and the listener is
            // removed after the first event either way.
            if ( !clientCtx.getFeatures().hasIntegratedTicket() )
            {
                final Iterator< ConfigurableButton > iter = this.getButtons().iterator();
                while( iter.hasNext() )
                {
                    final ConfigurableButton button = iter.next();
                    if ( button.getAction() instanceof ShowIntegratedTicketAction )
                    {
                        iter.remove();
                        break;
                    }
                }
            }
            clientCtx = getContext();
        }
        clientCtx.removeListener( this );
    }
}
