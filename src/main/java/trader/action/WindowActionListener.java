package trader.action;

import java.awt.event.ActionListener;

/**
 * Listener a window registers for one of its own actions (for example reconnecting after the
 * connection drops); the window passes it the action's events.
 */
public interface WindowActionListener extends ActionListener
{
}
