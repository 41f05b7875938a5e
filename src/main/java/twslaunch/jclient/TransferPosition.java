package twslaunch.jclient;

import java.awt.Component;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import twslaunch.veldaren.ComponentRegistry;

/**
 * The login window as the rest of the program sees it. The window registers itself when made, so
 * code without a reference finds it through {@link #instance()}. Components registered with it
 * follow its look: they are updated whenever the window's look changes.
 */
public abstract class TransferPosition extends JFrame {

    private static final Set<JComponent> STYLED = Collections.newSetFromMap( Collections.synchronizedMap( new WeakHashMap<>()));

    protected TransferPosition( String title) {
        super( title);
        ComponentRegistry.register( TransferPosition.class, this);
    }

    /** The login window, or null before one is made. */
    public static TransferPosition instance() {
        return (TransferPosition) ComponentRegistry.lookup( TransferPosition.class);
    }

    /** Lets the component follow the window's look from now on. */
    public void register( JComponent component) {
        if ( component != null) {
            STYLED.add( component);
        }
    }

    public void unregister( JComponent component) {
        STYLED.remove( component);
    }

    /** Updates the look of the window and of every registered component. */
    public void updateStyles() {
        SwingUtilities.updateComponentTreeUI( this);
        JComponent[] components;
        synchronized ( STYLED) {
            components = STYLED.toArray( new JComponent[ 0]);
        }
        for ( Component c : components) {
            SwingUtilities.updateComponentTreeUI( c);
        }
    }

    @Override
    public void dispose() {
        if ( ComponentRegistry.lookup( TransferPosition.class) == this) {
            ComponentRegistry.unregister( TransferPosition.class);
        }
        super.dispose();
    }

    /** True while the window shows the detail fields of the form. */
    public abstract boolean showsDetails();

    /** The label of the trading mode choice. */
    public abstract JLabel getModeLabel();

    /** True while a login was asked for and has not finished. */
    public abstract boolean isLoginPending();

    /** The version shown with the window. */
    public abstract String getVersionText();

    /** The window's buttons, placed by the form layout. */
    public abstract JComponent getButtonBar();
}
