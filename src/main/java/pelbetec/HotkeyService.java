package pelbetec;

import jclient.ApplicationMode;
import jclient.ClientContext;

/**
 * The hotkeys of a session: every kind of action a button or hotkey can be made for, and the
 * scope the hotkeys work in, which is the session's application mode.
 */
public class HotkeyService
{
    private final ClientContext session;
    private final HotkeyCreatorList creators = new HotkeyCreatorList();

    public HotkeyService( ClientContext session )
    {
        this.session = session;
        // Kinds of action that only buttons and hotkeys make: the creators the button dialogs list.
        for ( HotkeyCreatorList.Creator c : new HotkeyCreatorList.Creator[] { AddSymbolAction::new, AddToRebalanceAction::new,
                ConfigureOrderDefaultsAction::new, CreateCrossTicketAction::new, MoreCryptoProvidersAction::new,
                trader.extendedentry.CreateBracketOrdersAction::new, trader.extendedentry.CreateProfitTakerOrderAction::new,
                trader.extendedentry.CreateStopLossOrderAction::new } )
        {
            creators.add( c );
        }
    }

    /** The creators of every action kind; views pick theirs with getCreators. */
    public HotkeyCreatorList getCreatorRegistry()
    {
        return creators;
    }

    /** The hotkeys work in the session's application mode; it tells which actions they include. */
    public ApplicationMode getScope()
    {
        return session.getApplicationMode();
    }
}
