package veldaren;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Lets the user choose a directory.
 */
public final class PathChooser {

    private PathChooser() {
    }

    /** Shows a directory chooser starting in the given directory; the chosen path, or null. */
    public static String choose(JFrame owner, String startDirectory) {
        JFileChooser chooser = new FileChooser(startDirectory);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File chosen = chooser.getSelectedFile();
        return chosen == null ? null : chosen.getPath();
    }
}
