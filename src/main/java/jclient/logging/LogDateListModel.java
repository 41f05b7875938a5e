/*
 * Fills a list model with one LogFileDate for each distinct local date on which a log file in the
 * dialog's directory was last modified. The constructor lists the files through LogFiles, collects
 * their dates in a sorted set, and then adds the dates to the model in ascending order.
 */
package jclient.logging;

import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;

import jutils.StringUtils;
import twslaunch.jutils.logging.LogFiles;

class LogDateListModel extends DefaultListModel<LogFileDate> {
    final EdtTask owner;

    public LogDateListModel(EdtTask edtTask) {
        super();
        owner = edtTask;
        {
            final String[] strings = EdtTask.getStrings();
            final Set<Path> paths = LogFiles.listLogFiles(
                    EdtTask.getLogDirectory(edtTask),
                    EdtTask.getCharset(edtTask),
                    EdtTask.getTypeTag(edtTask));
            {
                // The TreeSet drops duplicates when several files share a day and keeps the dates
                // sorted, so the list reads oldest first.
                final Set<LocalDate> dates = new TreeSet<>();
                paths.forEach(
                        path -> addFileDate(dates, path));
                dates.forEach(
                        date -> addDate(date));
                if (StringUtils.isFlagSet()) {
                    EdtTask.setStrings(new String[3]);
                }
            }
        }
    }

    private void addDate(LocalDate date) {
        addElement(new LogFileDate(date));
    }

    private static void addFileDate(
            Set<LocalDate> dates,
            Path path) {
        // The modification time is converted in the system default zone, so the day shown depends
        // on the machine's zone. If the file cannot be read, lastModified gives 0 and the file is
        // counted on the epoch day.
        final long millis = path.toFile().lastModified();
        final LocalDate date = Instant.
                ofEpochMilli(millis).
                atZone(ZoneId.systemDefault()).
                toLocalDate();
        dates.add(date);
    }
}
