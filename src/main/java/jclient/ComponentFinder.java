package jclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Helpers that walk Swing component trees: finding components by type or position, colouring a
 * whole tree, and cleaning up popup menus.
 */
public final class ComponentFinder {

    /** Client property key marking a component as part of a popup. */
    public static final String POPUP = "ComponentFinder.popup";
    /** Client property key marking a component as a drop target. */
    public static final String TARGET = "ComponentFinder.target";

    private ComponentFinder() {
    }

    /**
     * Tells the model's listeners that the rows changed: one event per row index of 0 or more,
     * for the column (-1 for all columns) and of the type (0 for an update).
     */
    public static void fireRowsUpdated( javax.swing.table.AbstractTableModel model, int[] rows, int column, int type) {
        if ( model == null || rows == null) {
            return;
        }
        for ( int row : rows) {
            if ( row >= 0) {
                model.fireTableChanged( new javax.swing.event.TableModelEvent( model, row, row, column, type));
            }
        }
    }

    /** Runs the action for the component and every component inside it. */
    /** The point (x, y) of the component in the coordinates of the ancestor. */
    public static Point locationIn( Component component, int x, int y, Component ancestor) {
        return javax.swing.SwingUtilities.convertPoint( component, x, y, ancestor);
    }

    public static void forEachComponent( Component root, Consumer<Component> action) {
        if ( root == null) {
            return;
        }
        action.accept( root);
        if ( root instanceof Container) {
            for ( Component c : ((Container) root).getComponents()) {
                forEachComponent( c, action);
            }
        }
    }

    /** Sets the background of the component and everything inside it. */
    public static void applyBackground( Component root, Color color) {
        forEachComponent( root, c -> c.setBackground( color));
    }

    public static void setBackgroundColor( Component root, Color color) {
        applyBackground( root, color);
    }

    /** Sets the foreground of the component and everything inside it. */
    public static void applyForeground( Component root, Color color) {
        forEachComponent( root, c -> c.setForeground( color));
    }

    /** Sets the text colour of every label inside the component. */
    public static void applyLabelColor( Component root, Color color) {
        forEachComponent( root, c -> {
            if ( c instanceof JLabel) {
                c.setForeground( color);
            }
        });
    }

    /** Sets the background of the component and of the panels inside it, not of their fields. */
    public static void applyPanelColor( Component root, Color color) {
        forEachComponent( root, c -> {
            if ( c == root || c instanceof javax.swing.JPanel) {
                c.setBackground( color);
            }
        });
    }

    /** Every component of the type inside the container. */
    public static <T extends Component> List<T> findAll( Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        forEachComponent( root, c -> {
            if ( c != root && type.isInstance( c)) {
                found.add( type.cast( c));
            }
        });
        return found;
    }

    /** The component itself or its nearest parent of the type; with self false the parents only. */
    public static <T> T find( Class<T> type, Component from, boolean self) {
        Component c = from == null ? null : (self ? from : from.getParent());
        while ( c != null) {
            if ( type.isInstance( c)) {
                return type.cast( c);
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return null;
    }

    public static <T> T findAncestor( Class<T> type, Component from, boolean self) {
        return find( type, from, self);
    }

    /**
     * The sidecar registry of the window: the window itself when it keeps sidecars, else the first
     * component inside it that does; null when none does.
     */
    public static veldaren.sidecar.SidecarRegistry find( java.awt.Window window) {
        if ( window == null) {
            return null;
        }
        if ( window instanceof veldaren.sidecar.SidecarRegistry) {
            return (veldaren.sidecar.SidecarRegistry) window;
        }
        veldaren.sidecar.SidecarRegistry[] found = new veldaren.sidecar.SidecarRegistry[1];
        forEachComponent( window, c -> {
            if ( found[0] == null && c instanceof veldaren.sidecar.SidecarRegistry) {
                found[0] = (veldaren.sidecar.SidecarRegistry) c;
            }
        });
        return found[0];
    }

    /** The innermost component under the mouse inside the container. */
    public static Component find( MouseEvent e, Container container) {
        return componentAt( e, container);
    }

    public static Component componentAt( MouseEvent e, Container container) {
        if ( container == null) {
            return null;
        }
        Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), container);
        return SwingUtilities.getDeepestComponentAt( container, p.x, p.y);
    }

    /** Whether the mouse is inside the component. */
    public static boolean isMouseOver( MouseEvent e, Component component) {
        if ( component == null || !component.isShowing()) {
            return false;
        }
        Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), component);
        return component.contains( p);
    }

    /** Whether the component and every parent is visible and on screen. */
    public static boolean isShowing( Component c) {
        return c != null && c.isShowing();
    }

    /** The same mouse event at another position of the same component. */
    public static MouseEvent copyMouseEvent( MouseEvent e, int x, int y) {
        return new MouseEvent( e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), x, y,
                e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }

    /** Whether the component or a parent carries the client property key. */
    public static boolean contains( Component c, String key) {
        for ( Component p = c; p != null; p = p.getParent()) {
            if ( p instanceof JComponent && ((JComponent) p).getClientProperty( key) != null) {
                return true;
            }
        }
        return false;
    }

    /** Marks the component with the client property key. */
    public static void register( JComponent c, String key) {
        c.putClientProperty( key, Boolean.TRUE);
    }

    /** The popup menus inside the component, e.g. those attached to its fields. */
    public static List<JPopupMenu> findPopupMenus( Component root) {
        List<JPopupMenu> menus = new ArrayList<>();
        forEachComponent( root, c -> {
            if ( c instanceof JComponent) {
                JPopupMenu m = ((JComponent) c).getComponentPopupMenu();
                if ( m != null && !menus.contains( m)) {
                    menus.add( m);
                }
            }
        });
        return menus;
    }

    /** Hides the menu and removes its items and their listeners, so that nothing keeps them. */
    public static void cleanup( MenuElement menu) {
        if ( menu == null) {
            return;
        }
        for ( MenuElement sub : menu.getSubElements()) {
            cleanup( sub);
        }
        Component c = menu.getComponent();
        if ( c instanceof JPopupMenu) {
            ((JPopupMenu) c).setVisible( false);
        }
        if ( c instanceof javax.swing.AbstractButton) {
            javax.swing.AbstractButton b = (javax.swing.AbstractButton) c;
            for ( java.awt.event.ActionListener l : b.getActionListeners()) {
                b.removeActionListener( l);
            }
        }
        if ( c instanceof Container) {
            ((Container) c).removeAll();
        }
    }

    /** Keeps the rectangle inside the screen the most of it is on. */
    public static void adjustBounds( Rectangle r) {
        Rectangle screen = screenOf( r);
        r.width = Math.min( r.width, screen.width);
        r.height = Math.min( r.height, screen.height);
        r.x = Math.max( screen.x, Math.min( r.x, screen.x + screen.width - r.width));
        r.y = Math.max( screen.y, Math.min( r.y, screen.y + screen.height - r.height));
    }

    /** The usable bounds of the screen the most of the rectangle is on; the primary one when it is on none. */
    private static Rectangle screenOf( Rectangle r) {
        java.awt.GraphicsEnvironment env = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle best = env.getMaximumWindowBounds();
        long most = 0;
        for ( java.awt.GraphicsDevice d : env.getScreenDevices()) {
            java.awt.GraphicsConfiguration gc = d.getDefaultConfiguration();
            Rectangle b = gc.getBounds();
            Rectangle in = b.intersection( r);
            long area = in.isEmpty() ? 0 : (long) in.width * in.height;
            if ( area > most) {
                most = area;
                java.awt.Insets i = java.awt.Toolkit.getDefaultToolkit().getScreenInsets( gc);
                best = new Rectangle( b.x + i.left, b.y + i.top, b.width - i.left - i.right, b.height - i.top - i.bottom);
            }
        }
        return best;
    }

    /** Where the label paints its icon, in the label's coordinates. */
    public static Rectangle iconBounds( JLabel label) {
        Rectangle view = new Rectangle( label.getWidth(), label.getHeight());
        java.awt.Insets in = label.getInsets();
        view.x += in.left;
        view.y += in.top;
        view.width -= in.left + in.right;
        view.height -= in.top + in.bottom;
        Rectangle icon = new Rectangle();
        Rectangle text = new Rectangle();
        SwingUtilities.layoutCompoundLabel( label, label.getFontMetrics( label.getFont()), label.getText(), label.getIcon(),
                label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(), view, icon, text, label.getIconTextGap());
        return icon;
    }

    /** Iconifies or restores the frame; restoring keeps its maximized bits (extended is the caller's code, not a state). */
    public static void setFrameState( Frame frame, int state, int extended) {
        if ( state == Frame.ICONIFIED) {
            frame.setExtendedState( frame.getExtendedState() | Frame.ICONIFIED);
        } else {
            frame.setExtendedState( frame.getExtendedState() & ~Frame.ICONIFIED);
            frame.toFront();
        }
    }

    /** A named task that runs once the delay passed after its last request. */
    public static jutils.thread.DelayedRunner createRunner( String name, int delayMillis, Runnable task) {
        return new jutils.thread.DelayedRunner( name, delayMillis, task);
    }

    /** A named task run at most once per period, however often it is requested. */
    public static jutils.thread.UpdateScheduler createScheduler( String name, int periodMillis, Runnable task) {
        return new jutils.thread.UpdateScheduler( name, periodMillis, task);
    }

    /** Appends the items to the menu after a separator; nothing for no items. */
    public static void addMenuItems( javax.swing.JPopupMenu menu, List<? extends javax.swing.JComponent> items) {
        if ( menu == null || items == null || items.isEmpty()) {
            return;
        }
        if ( menu.getComponentCount() > 0) {
            menu.addSeparator();
        }
        for ( javax.swing.JComponent item : items) {
            menu.add( item);
        }
    }
}
