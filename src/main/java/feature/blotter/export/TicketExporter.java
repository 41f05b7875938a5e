package feature.blotter.export;

import feature.configure.plugins.custom.PDFTemplate;

import feature.blotter.BlotterEmailConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Columns;

import belvalio.IExportSettings.ExportedSymbol;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.UrlOpener;

/**
 * Writes blotter rows as a ticket report: the rows go into CSV text under the export layout's
 * columns. A ".csv" file gets that text; any other file gets a PDF, rendered with a template from
 * the report's XML.
 */
final class TicketExporter {

	private static final String CSV = ".csv";

	private final boolean showErrors;
	private final PDFTemplate template;

	/**
	 * @param showErrors whether a failed export is also shown to the user
	 * @param template the template of the report; null for the one the last export used
	 */
	TicketExporter(final boolean showErrors, final PDFTemplate template) {
		this.showErrors = showErrors;
		this.template = template;
	}

	/**
	 * Writes the rows under the columns of the ids to the file (see fileFor), with the title above them. The
	 * instrument column names each contract as the symbol choice asks. Nothing is written unless
	 * there are more rows than minRows and at least one column; with openAfter the file is opened
	 * once written.
	 *
	 * @return the number of rows written
	 */
	int export(final String title, final int[] columnIds, final BlotterTicketExporter exporter, final int minRows,
			final ExportedSymbol symbol, final boolean openAfter, final String fileName, final List<OrderRow> rows) throws Exception {
		if (rows.size() <= minRows || columnIds == null || columnIds.length == 0) {
			return 0;
		}
		final Columns columns = BlotterTicketExporter.getLayout(exporter).buildColumns(columnIds);
		final File file = fileFor(fileName);
		try {
			final String csv = toCsv(title, columns, symbol, rows);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			if (file.getName().toLowerCase().endsWith(CSV)) {
				Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
			} else {
				new BlotterPdfRenderer(BlotterCsvToXmlConverter.convert(csv), file, template != null ? template : activeTemplate());
			}
		} catch (final Exception e) {
			LogSupport.logger().error("Error exporting tickets to " + file.getAbsolutePath(), e);
			if (showErrors) {
				StringUtils.showError(Tags.EXPORT_FAILED.getText() + ": " + file.getAbsolutePath());
			}
			throw e;
		}
		if (openAfter) {
			UrlOpener.open(file.toURI().toString(), false);
		}
		return rows.size();
	}

	/** The file of the name; a name without a folder goes into the blotter folder. */
	static File fileFor(final String fileName) {
		final File file = new File(fileName);
		return file.getParentFile() != null ? file : new File(BlotterEmailConfig.defaultTemplateFile().getParentFile(), fileName);
	}

	/** The template the last blotter export used, the default one when none is kept. */
	private static PDFTemplate activeTemplate() {
		final PDFTemplate kept = ClientContext.getInstance().getSettings().getBlotterSettings().getBlotterConfig()
				.getBlotterExportSettings().getTemplate();
		return kept != null ? kept : PDFTemplate.DEFAULT;
	}

	/** The title line, a blank line, the header line and one line per row. */
	private static String toCsv(final String title, final Columns columns, final ExportedSymbol symbol, final List<OrderRow> rows) {
		final String newLine = LogSupport.newLine();
		final StringBuilder csv = new StringBuilder();
		csv.append(title == null || title.trim().isEmpty() ? Tags.EXPORT_TITLE.getText() : title).append(newLine).append(newLine);
		for (int i = 0; i < columns.size(); i++) {
			csv.append(i > 0 ? "," : "").append(clean(columns.get(i).getHeaderText()));
		}
		csv.append(newLine);
		for (final OrderRow row : rows) {
			for (int i = 0; i < columns.size(); i++) {
				csv.append(i > 0 ? "," : "").append(clean(cellText(columns.get(i), row, symbol)));
			}
			csv.append(newLine);
		}
		return csv.toString();
	}

	private static String cellText(final Column column, final OrderRow row, final ExportedSymbol symbol) {
		final Object value = column.getId() == SupportedColumns.INSTRUMENT.id() && symbol != null
				? symbolText(row.getContract(), symbol)
				: column.getDisplayValue(row);
		if (column instanceof ExportableColumn) {
			return ((ExportableColumn) column).toText(value);
		}
		return value == null ? "" : value.toString().trim();
	}

	/** The contract named by its symbol, its local symbol or both. */
	private static String symbolText(final Contract2 contract, final ExportedSymbol symbol) {
		if (contract == null) {
			return "";
		}
		switch (symbol) {
			case LOCAL_SYMBOL:
				return contract.getLocalSymbol();
			case BOTH:
				return contract.getSymbol() + " " + contract.getLocalSymbol();
			default:
				return contract.getSymbol();
		}
	}

	/** Commas and line breaks would split the CSV fields and lines, so they become spaces. */
	private static String clean(final String text) {
		return text == null ? "" : text.replace(',', ' ').replace('\n', ' ').replace('\r', ' ');
	}
}
