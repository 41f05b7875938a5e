/*
 * A file chooser filter that lists every directory and any file whose name contains ".csv",
 * ignoring case.
 */
package jfa.allocations.tool.win;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvFileFilter extends FileFilter {

    final AllocationToolPanel owner;

    CsvFileFilter (AllocationToolPanel panel) {
        owner = panel;
    }

    @Override
    public String getDescription() {
        return "*.csv";
    }

    @Override
    public boolean accept (File file) {
        if (file.isDirectory()) {
            return true;
        } else if (file.isFile()) {
            // A containment test, not a suffix test: "REPORT.CSV" and "data.csv.bak" both pass,
            // "data.txt" does not.
            int indexOf = file.getName().
                    toUpperCase().indexOf(".csv".toUpperCase());
            return (indexOf != -1);
        }
        // A path that is neither a directory nor a file, such as one that does not exist, is
        // rejected.
        return false;
    }
}
