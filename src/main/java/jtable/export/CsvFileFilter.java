package jtable.export;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the export file chooser show folders and comma separated value files.
 */
class CsvFileFilter extends FileFilter {
    final CsvPageExporter exporter;

    CsvFileFilter(CsvPageExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public String getDescription() {
        return "*" + CsvPageExporter.CSV_EXTENSION;
    }

    @Override
    public boolean accept(File file) {
        // Folders pass so the chooser can browse into them; names are matched ignoring case.
        return file != null && (file.isDirectory()
                || file.getName().toLowerCase().endsWith(CsvPageExporter.CSV_EXTENSION));
    }
}
