package jclient.popup;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jutils.StringUtils;
import twslaunch.trader.common.traverse.TraversePolicy;
import veldaren.ContextMenu;

/**
 * A context menu attached to components: a right click on one of them (or on a child the traverse
 * policy accepts) fills the menu in beforeShow() and shows it at the pointer.
 */
public class LicenseGate {

    private static final StringUtils[] NORMAL = new StringUtils[0];

    private final ContextMenu menu = new ContextMenu();
    private final List<JMenuItem> items = new ArrayList<>();
    private final List<Component> attached = new ArrayList<>();
    private final MouseAdapter trigger = new MouseAdapter() {
        @Override
        public void mousePressed( MouseEvent e) {
            maybeShow( e);
        }

        @Override
        public void mouseReleased( MouseEvent e) {
            maybeShow( e);
        }
    };

    public LicenseGate() {
    }

    /**
     * Never null, so the menu code that asks takes its normal branch.
     */
    public static StringUtils[] flags() {
        return NORMAL;
    }

    public static StringUtils[] e() {
        return NORMAL;
    }

    /** The popup menu shown. */
    public JPopupMenu getMenu() {
        return menu;
    }

    /** Adds an entry the menu always shows. */
    public void addItem( JMenuItem item) {
        if ( item != null) {
            items.add( item);
            menu.add( item);
        }
    }

    public void removeItem( JMenuItem item) {
        items.remove( item);
        menu.remove( item);
    }

    /** Adds this menu's entries to another menu, as a sub-part of it. */
    public void addItemsTo( LicenseGate target) {
        for ( JMenuItem item : new ArrayList<>( items)) {
            Action action = item.getAction();
            JMenuItem copy = action != null ? new JMenuItem( action) : new JMenuItem( item.getText(), item.getIcon());
            if ( action == null) {
                copy.setEnabled( item.isEnabled());
                copy.addActionListener( ev -> item.doClick( 0));
            } else {
                // an item made with a tag shows the tag's text, not the action's name
                copy.setText( item.getText());
                copy.setIcon( item.getIcon());
            }
            target.addItem( copy);
        }
    }

    /** Shows the menu on right clicks on the component and the children the policy accepts. */
    public void attachTo( Component component, TraversePolicy policy) {
        attach( component, policy == null ? TraversePolicy.DEFAULT : policy);
    }

    private void attach( Component c, TraversePolicy policy) {
        if ( !policy.accepts( c)) {
            return;
        }
        c.addMouseListener( trigger);
        attached.add( c);
        if ( policy.descends( c)) {
            for ( Component child : (( java.awt.Container) c).getComponents()) {
                attach( child, policy);
            }
        }
    }

    private void maybeShow( MouseEvent e) {
        if ( !e.isPopupTrigger() && !SwingUtilities.isRightMouseButton( e)) {
            return;
        }
        if ( e.getID() == MouseEvent.MOUSE_RELEASED && !e.isPopupTrigger() && menu.isVisible()) {
            return;
        }
        beforeShow( e);
        if ( menu.getComponentCount() > 0) {
            menu.show( e.getComponent(), e.getX(), e.getY());
        }
    }

    /** Called before the menu shows; subclasses fill it for the click. Updates the entries' state. */
    protected void beforeShow( MouseEvent e) {
        for ( JMenuItem item : items) {
            item.setEnabled( item.getAction() == null || item.getAction().isEnabled());
        }
    }

    /** Detaches the menu from every component and empties it. */
    public void destroy() {
        for ( Component c : attached) {
            c.removeMouseListener( trigger);
        }
        attached.clear();
        menu.setVisible( false);
        menu.removeAll();
        items.clear();
    }
}
