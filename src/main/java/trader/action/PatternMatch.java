package trader.action;

import javax.swing.JMenuItem;

/**
 * A window the shared actions run in: it checks its data before an action, names what the
 * actions may do with it, and hands out its menu items and window actions by key.
 */
public interface PatternMatch extends Flags {
    /** Checks the window's data before an action runs; throws when the action must not run. */
    void preAction() throws DataCheckException;

    /** The flags the actions ask; the window itself by default. */
    default Flags getFlagsHandler() {
        return this;
    }

    /** The menu item for the url key. */
    JMenuItem getMenuItem(String url);

    /** The window action for the action key. */
    WindowAction getWindowAction(String action);
}
