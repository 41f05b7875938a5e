/*
 * Wraps the popup's own mouse handling: each press and release goes to the base listener first,
 * and a press on a JButton also schedules a DelayedPressTask carrying this handler and the event
 * after a 100 delay.
 */
package veldaren.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import twslaunch.jutils.thread.DelayedTask;

class ComboMouseHandler extends MouseAdapter {

    final ComboPopup2 owner;
    // The popup's own invocation handler, which this one extends with the delayed task.
    private final MouseListener base;

    ComboMouseHandler(ComboPopup2 owner) {
        this.owner = owner;
        this.base = owner.createBaseMouseListener();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        base.mouseReleased(event);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        base.mousePressed(event);
        // Presses on anything other than a button stop after the base handling and get no delayed
        // task.
        if (!(event.getSource() instanceof JButton)) {
            return;
        }
        int delay = 100;

        DelayedPressTask task = new DelayedPressTask(this, event);
        DelayedTask.schedule(delay, task);
    }

}
