package jclient.popup;

import java.awt.event.MouseListener;

/**
 * Gives the mouse adapter that opens a popup menu on the components it is added to.
 */
public interface PopupProvider {

    MouseListener getAdapter();
}
