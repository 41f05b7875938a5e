/*
 * Brings up the blotter on a hotkey. The enabled check and execute both use the given session, or
 * the global ClientContext instance when it is null, and both require canOpenBlotter. execute
 * first looks for an open BlotterModel tab and activates it. Only when no such tab exists does it
 * build a blotter for the session's user with default settings and open it in a new window.
 */
package pelbetec;

import java.awt.Component;

import feature.blotter.BlotterContent;
import feature.blotter.BlotterModel;
import feature.destination.DestinationType;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.TabManager;

/**
 * Brings the blotter window of the session to the front; when none is open, opens the blotter of
 * the logged-in user in a window of its own.
 */
public class OpenBlotterAction extends HotkeyAction
{
    private static final long serialVersionUID = 1L;

    /** The label of the action's buttons. */
    public static final Tag LABEL = Tags.BLOTTER;

    public OpenBlotterAction()
    {
        super( LABEL, true, ApplicationMode.TRADING );
    }

    @Override
    public boolean isEnabled( ClientContext ctx, Component source )
    {
        // The base check still receives the original ctx, which may be null. Only the blotter test
        // uses the fallback session, and a null fallback disables the action.
        ClientContext session = ctx != null ? ctx : ClientContext.getInstance();
        return super.isEnabled( ctx, source ) && session != null && session.canOpenBlotter();
    }

    @Override
    public void execute( ClientContext context, Component source ) throws ActionException
    {
        ClientContext session = context != null ? context : ClientContext.getInstance();
        if ( !session.canOpenBlotter() )
        {
            throw new ActionException( "the blotter is not available in this session" );
        }
        TabManager tabs = session.getTabManager();
        ActivatableContainer container = tabs.findTab( BlotterModel.class );
        if ( container != null )
        {
            container.activate();
            return;
        }
        BlotterContent content = new BlotterContent( session.getUserName(), null, DestinationType.USER,
                BlotterModel.defaultSettings() );
        tabs.openWindow( new BlotterModel( content ), null, null, null );
    }
}
