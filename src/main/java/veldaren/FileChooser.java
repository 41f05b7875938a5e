package veldaren;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * A file chooser that starts in the last directory a file was chosen in when no directory is
 * given. On macOS single-file choices go through the native file dialog.
 */
public class FileChooser extends JFileChooser {

    private static File lastDirectory;

    public FileChooser() {
        super(lastDirectory);
    }

    public FileChooser(String directory) {
        super(directory == null ? lastDirectory : new File(directory));
    }

    public FileChooser(File directory) {
        super(directory == null ? lastDirectory : directory);
    }

    /** Whether the platform's own dialog is used for single-file choices. */
    protected boolean useNativeDialog() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac")
                && !isMultiSelectionEnabled() && getFileSelectionMode() == FILES_ONLY;
    }

    @Override
    public int showDialog(Component parent, String approveButtonText) {
        int result = useNativeDialog() ? showNativeDialog(parent) : super.showDialog(parent, approveButtonText);
        if (result == APPROVE_OPTION && getSelectedFile() != null) {
            File file = getSelectedFile();
            lastDirectory = file.isDirectory() ? file : file.getParentFile();
        }
        return result;
    }

    private int showNativeDialog(Component parent) {
        Window window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        int mode = getDialogType() == SAVE_DIALOG ? FileDialog.SAVE : FileDialog.LOAD;
        String title = getDialogTitle();
        FileDialog dialog = window instanceof Dialog ? new FileDialog((Dialog) window, title, mode)
                : new FileDialog(window instanceof Frame ? (Frame) window : null, title, mode);
        if (getCurrentDirectory() != null) {
            dialog.setDirectory(getCurrentDirectory().getPath());
        }
        if (getSelectedFile() != null) {
            dialog.setFile(getSelectedFile().getName());
        }
        if (getFileFilter() != null && getFileFilter() != getAcceptAllFileFilter()) {
            dialog.setFilenameFilter((dir, name) -> getFileFilter().accept(new File(dir, name)));
        }
        dialog.setVisible(true);
        if (dialog.getFile() == null) {
            return CANCEL_OPTION;
        }
        setSelectedFile(new File(dialog.getDirectory(), dialog.getFile()));
        return APPROVE_OPTION;
    }
}
