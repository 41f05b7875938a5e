/*
 * The Tags.SHOW_ALL action. On perform, it lists every log that LogFiles finds for the dialog's
 * directory, charset and type tag, and makes that whole set the dialog's selected logs.
 */
package jclient.logging;

import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.Set;

import trader.action.ActionBase;
import trader.common.tag.Tags;
import twslaunch.jutils.logging.LogFiles;

/**
 * Loads the logs found for the dialog's directory, charset and type.<br>
 * See {@link jclient.logging.EdtTask}.
 */
class RefreshLogListAction extends ActionBase {
    public RefreshLogListAction(EdtTask edtTask) {
        super(Tags.SHOW_ALL, true);
        owner = edtTask;
    }

    @Override
    public void perform(ActionEvent evt) {
        final Set<Path> paths = LogFiles.findLogs(
                EdtTask.getLogDirectory(owner),
                EdtTask.getCharset(owner),
                EdtTask.getTypeTag(owner));
        // This replaces the current selection rather than adding to it.
        EdtTask.setSelectedLogs(owner, paths);
    }

    final EdtTask owner;
}
