package twslaunch.jclient;

import javax.swing.JPanel;

/**
 * The header of a login form: the part above the fields, made for a login window and brought up
 * to date by {@link #refresh()}.
 */
public abstract class LimitedTextDocument extends JPanel {

    protected final TransferPosition owner;

    protected LimitedTextDocument( TransferPosition owner) {
        this.owner = owner;
        setOpaque( false);
    }

    /** Shows the window's current state. */
    public abstract void refresh();
}
