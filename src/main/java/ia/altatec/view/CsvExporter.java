package ia.altatec.view;

import java.awt.Component;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JFileChooser;

import altatec.chart.Exporter.OutputType;

import ia.altatec.model.AltaTecPanel;

/**
 * Exports the chart of an option model view as CSV files: the user picks a base file name, and
 * every output type is written beside it under that name with its own suffix. The folder last used
 * is offered again.
 */
public class CsvExporter {
	private static final String CSV_EXTENSION = ".csv";

	private final AltaTecPanel panel;
	private File lastDirectory;

	public CsvExporter(AltaTecPanel panel) {
		this.panel = panel;
	}

	/**
	 * Asks for the file name and exports the chart there; false when the user cancelled.
	 */
	public boolean export(Component parent) {
		JFileChooser chooser = new JFileChooser(lastDirectory);
		chooser.setFileFilter(new CsvFileFilter(this));
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return false;
		}
		File selected = chooser.getSelectedFile();
		File dir = selected.getAbsoluteFile().getParentFile();
		lastDirectory = dir;
		panel.exportChart(dir, fileNames(baseName(selected.getName())));
		return true;
	}

	/** The file of each output type for the base name, e.g. "SPX" gives "SPX_vol.csv" and "SPX_fit.csv". */
	static Map<OutputType, String> fileNames(String baseName) {
		Map<OutputType, String> files = new EnumMap<>(OutputType.class);
		for (OutputType type : OutputType.values()) {
			files.put(type, type.fileName(baseName));
		}
		return files;
	}

	/** The name without a trailing ".csv", matched ignoring case. */
	static String baseName(String name) {
		return name.toLowerCase().endsWith(CSV_EXTENSION) ? name.substring(0, name.length() - CSV_EXTENSION.length()) : name;
	}
}
