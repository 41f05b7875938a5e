package jclient;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Opens dialogs over a frame and keeps the open ones, so a dialog of the same kind replaces the
 * one already open instead of stacking.
 */
public class FrameDialogManager {

    private final List<JDialog> open = new ArrayList<>();

    /** Closes an open dialog of the same class, then shows the dialog centred over the frame. */
    public void open(JFrame frame, JDialog dialog) {
        for (JDialog d : new ArrayList<>(open)) {
            if (d.getClass() == dialog.getClass()) {
                d.dispose();
                open.remove(d);
            }
        }
        open.removeIf(d -> !d.isDisplayable());
        open.add(dialog);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

}
