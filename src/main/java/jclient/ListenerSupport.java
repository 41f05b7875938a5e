package jclient;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * Attaches input listeners to components.
 */
public final class ListenerSupport {

    private ListenerSupport() {
    }

    /** Adds the key listener to the component. */
    public static void attach(JComponent component, KeyListener listener) {
        component.addKeyListener(listener);
    }

    /**
     * Makes the component a drop target that passes copy and move drops to the listener; any
     * drop target the component had before is replaced.
     */
    public static void attachDrop(JComponent component, DropTargetListener listener) {
        component.setDropTarget(new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, listener, true));
    }
}
