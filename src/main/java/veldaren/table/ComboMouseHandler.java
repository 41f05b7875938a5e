package veldaren.table;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboPopup;

import twslaunch.jutils.thread.DelayedTask;

class ComboMouseHandler extends BasicComboPopup.InvocationMouseHandler {

    final ComboPopup2 owner;

    ComboMouseHandler(ComboPopup2 owner) {
        // The inherited handler is bound to the owning popup.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        super.mousePressed(event);
        // Only presses on a button get the extra task, which is scheduled 100 ms after normal
        // handling.
        if (!(event.getSource() instanceof JButton)) {
            return;
        }
        int delay = 100;

        DelayedPressTask task = new DelayedPressTask(this, event);
        DelayedTask.schedule(delay, task);
    }

}
