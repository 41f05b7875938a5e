/*
 * Limits a Swing file chooser to directories and to files whose names end in .csv in any letter
 * case; a null file is rejected.
 */
package ia.altatec.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import ji18n.Language;

class CsvFileFilter extends FileFilter {
	final CsvExporter exporter;

	CsvFileFilter(CsvExporter exporter) {
		this.exporter = exporter;
	}
	
	@Override
	public String getDescription() {
		return Language.get("CSV_Description");
	}

	@Override
	public boolean accept(File f) {
	    return f != null && (f.isDirectory() || f.getName().toLowerCase().endsWith(".csv"));
	}
}
