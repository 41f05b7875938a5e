package jsecdef;

import java.awt.Window;

import jclient.Session;
import jclient.WatchlistSource;

/**
 * Takes the outcome of a contract lookup made for a watchlist row: the contracts found, or the
 * user's cancel of the lookup's dialogs, which open over the handler's window.
 */
public interface StructureEventHandler {

    /** The contracts the lookup found for the row, within the session it ran in. */
    void onEvent(WatchlistSource watchlist, OrderBatch batch, Session session);

    /** The window the lookup's dialogs open over. */
    Window getWindow();

    /** The lookup was cancelled; no batch follows. */
    void onCancel();
}
