package jclient;

import java.awt.Component;
import java.awt.Window;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/**
 * How a dialog opens: over which window, under which title, whether it blocks that window, and
 * the component it is placed over. The component is asked for when the dialog opens; a null
 * window stands for the window of that component, a null title for the dialog's own.
 */
public class DialogContext {
    private final Window owner;
    private final String title;
    private final boolean modal;
    private final Supplier<? extends Component> anchor;

    public DialogContext( Window owner, String title, boolean modal, Supplier<? extends Component> anchor) {
        this.owner = owner;
        this.title = title;
        this.modal = modal;
        this.anchor = anchor;
    }

    /** The component the dialog is placed over; null when there is none. */
    public Component getAnchor() {
        return anchor == null ? null : anchor.get();
    }

    /** The window the dialog belongs to: the one given, else the window of the anchor. */
    public Window getOwner() {
        if ( owner != null) {
            return owner;
        }
        Component c = getAnchor();
        return c == null ? null : c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor( c);
    }

    /** The title given, or the fallback when none was. */
    public String getTitle( String fallback) {
        return title != null ? title : fallback;
    }

    public boolean isModal() {
        return modal;
    }
}
