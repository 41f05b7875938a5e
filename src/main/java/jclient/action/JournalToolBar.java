package jclient.action;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu entry that stands for a toolbar button. Choosing it runs the button's action directly,
 * through the action listeners, instead of a visible click on the item.
 */
public class JournalToolBar extends JMenuItem {

    /** The entry for the button's action; text, icon and enabled state come from the action. */
    public JournalToolBar( Action action) {
        super( action);
    }

    /** The entry under its own text whose listeners run the command. */
    public JournalToolBar( String text, String command) {
        super( text);
        setActionCommand( command);
    }
}
