package feature.selector.menu;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * One step of a menu item's flash: gives the item the step's background, or its normal one for
 * null, and repaints it. Runs on the event thread.
 */
class FlashStepTask implements Runnable {

    final JComponent button;
    final Color color;

    FlashStepTask(JComponent button, Color color) {
        this.button = button;
        this.color = color;
    }

    @Override
    public void run() {
        button.setBackground(color);
        button.repaint();
    }
}
