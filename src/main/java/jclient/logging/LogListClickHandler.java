/*
 * Loads the logs of a date that is double-clicked in the log list. The handler takes the selected
 * index from the EdtTask's list and asks LogFiles for that date's files. It appends them to the
 * dialog when isNotEmpty holds, and otherwise passes the result to setSelectedLogs.
 */
package jclient.logging;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Set;

import javax.swing.JList;

import twslaunch.jutils.logging.LogFiles;

/**
 * Listener for a double click on a date in the log list.<br>
 * Loads the logs of the clicked date.
 */
class LogListClickHandler extends MouseAdapter {
    LogListClickHandler(EdtTask dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        final String[] strings = EdtTask.getStrings();
        int clickCount = event.getClickCount();
        // With no shared strings, only a double click that is not a popup trigger continues; a
        // popup trigger sets the count to 1, and the next check then returns.
        if (strings == null) {
            if (clickCount != 2) {
                return;
            }
            if (event.isPopupTrigger()) {
                clickCount = 1;
            } else {
                clickCount = 0;
            }
        }
        if (strings == null) {
            if (clickCount != 0) {
                return;
            }
            // The count is replaced by the selected index, so index 2 loads the third date. The
            // value -1 means nothing is selected, and the click is ignored.
            clickCount = EdtTask.getLogList(owner).getSelectedIndex();
        }
        final int i = clickCount;
        if (i != -1) {
            final JList<LogFileDate> list = EdtTask.getLogList(owner);
            final LogFileDate date = list.getModel().getElementAt(i);
            final Set<Path> files = LogFiles.findLogsForDate(
                    EdtTask.getLogDirectory(owner),
                    EdtTask.getCharset(owner),
                    EdtTask.getTypeTag(owner),
                    date.getDate());
            if (strings == null
                    && EdtTask.isNotEmpty(files)) {
                EdtTask.appendLogs(owner, files);
                return;
            }
            EdtTask.setSelectedLogs(owner, files);
        }
    }

    final EdtTask owner;
}
