package veldaren.wrapper;

import java.awt.event.MouseAdapter;

/**
 * Base of listeners that follow both the clicks and the movements of the mouse over a
 * component; register an instance as mouse and mouse-motion listener.
 */
public abstract class MouseHandler extends MouseAdapter {
}
