package jclient;

import java.awt.Window;

/**
 * The window a table and the popups opened on it belong to.
 */
public interface AlgoFrame {

    /** The window; null while the table is not shown in one. */
    Window getFrame();
}
