/*
 * Clamps one dialog's location to the bounds of the screen it is currently on after each resize.
 */
package com.ib.jolt.gui.components;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps a resized dialog on its screen, moving it back where it grew past an edge. */
class DialogResizeListener extends ComponentAdapter {
    private final BasicDialog<?> dialog;

    DialogResizeListener(BasicDialog<?> dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (!dialog.isShowing() || dialog.getGraphicsConfiguration() == null) {
            return;
        }
        Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
        Rectangle bounds = dialog.getBounds();
        // Max is applied last, so a dialog wider than the screen lines up with its left edge;
        // example: screen x 0, width 1920, dialog width 800 at x 1500 moves to 1120.
        int x = Math.max(screen.x, Math.min(bounds.x, screen.x + screen.width - bounds.width));
        int y = Math.max(screen.y, Math.min(bounds.y, screen.y + screen.height - bounds.height));
        if (x != bounds.x || y != bounds.y) {
            dialog.setLocation(x, y);
        }
    }
}
