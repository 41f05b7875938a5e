package scanner;

import java.awt.Color;

/**
 * The status line update the scanner tab posts from showStatus: the tab's UpdateLabelTask sets the
 * message and colour of the status label, and an empty message hides the line.
 */
class StatusLineTask extends UpdateLabelTask {

    StatusLineTask(ScannerTab tab, String message, Color foreground) {
        super(tab, message, foreground);
    }
}
