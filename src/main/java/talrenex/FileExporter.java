/*
 * Writes a header line and one line per exported record to the named file, but only when the list
 * holds more records than maxSerializedColumns and at least one field position is given. Otherwise
 * nothing is written. A row that fails to build is logged and skipped. A file error is logged, may
 * show an error dialog, and is rethrown.
 */
package talrenex;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import feature.mainwin.MainWindow;
import belvalio.IExportSettings.ExportedSymbol;
import veldaren.WindowConfigurer;
import jutils.StringUtils;
import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.spi.AbstractLogger;

/** Writes the exported rows to a file. */
public class FileExporter extends AbstractColumnRenderer {

	private final boolean showErrors;
	private static final Logger log = LogManager.getLogger(FileExporter.class);
	
	public FileExporter(boolean showErrors) {
		this.showErrors = showErrors;
	}


	@Override
	public int export(String outputFileName, int[] outputFieldPositions, ExecTableColumnCollection columns, 
			int maxSerializedColumns, ExportedSymbol exportedSymbol, boolean includeHeaders, String title, List<ExecutionRecord> pstsToExport) throws Exception {
		// The returned count is the full list size, even when no file is written or rows are
		// skipped.
		int result = pstsToExport.size();
		if (result > maxSerializedColumns && outputFieldPositions.length > 0) {
			try {
				FileOutputStream fos = new FileOutputStream(outputFileName);
				try {
					fos.write(
							ModeFlags.buildHeader(outputFieldPositions, columns, exportedSymbol, title).getBytes());

					fos.write(StringUtils.LINE_END);
					
					// write out the column values for the rows themselves
					for (ExecutionRecord cfr: pstsToExport) {
						// Null and excluded records produce no line.
						if (cfr == null || cfr.isExcluded()) {
							continue;
						}
						String str = null;
						// If buildRow throws, str stays null, so the row is left out instead of
						// aborting the whole file.
						try {
							str = ModeFlags.buildRow(cfr, outputFieldPositions, exportedSymbol, includeHeaders, title);
						} catch (Throwable t) {
							log.info("Exception exporting element: class=" + cfr.getClass() + ", val=" + cfr.toString() + "; exception: " + t.getMessage(), t);
						}
						if (str != null) {
							fos.write(str.getBytes());
							fos.write(StringUtils.LINE_END);
						}
					}
					
				} finally {
					// Closing in finally releases the stream even when a write throws.
					fos.close();
				}
			} catch (Exception e) {
				// The dialog appears when showErrors is false or when the file could not be
				// opened; with showErrors set, other failures are only logged.
				if (showErrors && !(e instanceof FileNotFoundException)) {
					log.error("Error exporting", e);
				} else {
					log.error(AbstractLogger.CATCHING_MARKER, "Error exporting", e);
					WindowConfigurer.showError(MainWindow.getFrame(), Tags.EXPORT_FAILED.withSuffix(": " + outputFileName));
				}
				// The failure is rethrown after being reported, so the caller still sees it.
				throw e;
			}

		}
		
		return result;
	}
}
