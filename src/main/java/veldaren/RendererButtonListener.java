package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles a click on the button a list cell renderer paints: the renderer's button is put back to
 * its resting look, since a painted button gets no mouse-exit event to do it.
 */
class RendererButtonListener implements ActionListener {

    private final ListItemRenderer renderer;

    RendererButtonListener(ListItemRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        renderer.resetButtonState();
    }
}
