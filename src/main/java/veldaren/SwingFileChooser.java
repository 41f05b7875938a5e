package veldaren;

import java.io.File;

/**
 * A file chooser that always shows the Swing dialog, never the platform's own one.
 */
public class SwingFileChooser extends FileChooser {

    public SwingFileChooser(String directory) {
        super(directory);
    }

    public SwingFileChooser(File directory) {
        super(directory);
    }

    @Override
    protected boolean useNativeDialog() {
        return false;
    }
}
