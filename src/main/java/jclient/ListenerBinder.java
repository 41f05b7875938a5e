package jclient;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Attaches editor listeners to components and defers edits until pending events are handled. */
public final class ListenerBinder {

    private static final Logger LOG = LogManager.getLogger( ListenerBinder.class);

    private ListenerBinder() {
    }

    /** Adds the focus listener; with first set it is notified before the listeners already there. */
    public static void bindFocus( Component component, FocusListener listener, boolean first) {
        if ( component == null || listener == null) {
            return;
        }
        if ( !first) {
            component.addFocusListener( listener);
            return;
        }
        FocusListener[] others = component.getFocusListeners();
        for ( FocusListener l : others) {
            component.removeFocusListener( l);
        }
        component.addFocusListener( listener);
        for ( FocusListener l : others) {
            component.addFocusListener( l);
        }
    }

    /** Adds the key listener; with first set it is notified before the listeners already there. */
    public static void bindKey( Component component, KeyListener listener, boolean first) {
        if ( component == null || listener == null) {
            return;
        }
        if ( !first) {
            component.addKeyListener( listener);
            return;
        }
        KeyListener[] others = component.getKeyListeners();
        for ( KeyListener l : others) {
            component.removeKeyListener( l);
        }
        component.addKeyListener( listener);
        for ( KeyListener l : others) {
            component.addKeyListener( l);
        }
    }

    /** Runs the edit of the given text on the Swing thread once the events queued now are handled. */
    public static void runLater( Runnable edit, String text) {
        if ( edit == null) {
            return;
        }
        LOG.debug( "deferring edit of \"{}\"", text);
        SwingUtilities.invokeLater( edit);
    }
}
