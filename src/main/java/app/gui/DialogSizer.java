package app.gui;

import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * Sets dialog size.
 */
public class DialogSizer {

    /**
     * Utility method to limit dialog height.
     * @param dialog dialog to limit size to
     * @param maxHeight maximum height; ignored if the packed height does not exceed it
     */
    public static void limitHeight(JDialog dialog, int maxHeight) {
        // Packing first makes the size the preferred size. Only the height is capped; the width is
        // kept.
        dialog.pack();
        Dimension size = dialog.getSize();
        size.height = (size.height > maxHeight) ? maxHeight : size.height;
        dialog.setSize(size);
    }
}
