package feature.blotter.export;

import email.MailUrlSender;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.OrderRow;

import belvalio.IExportSettings.ExportedSymbol;

import jutils.data.Pair;

/**
 * Exports the rows of the blotter export dialog as a ticket report, a PDF unless a ".csv" file is named. A target that is a mail
 * address gets a new mail message with the subject and the body, naming the report written to the
 * blotter folder; any other target names the report file.
 */
final class TicketReportExporter {

	private static final String PDF = ".pdf";
	private static final String CSV = ".csv";

	private final boolean allRows;

	/**
	 * @param allRows whether every row is exported; otherwise of rows sharing an account and a
	 *            contract only the first one is
	 */
	TicketReportExporter(final boolean allRows) {
		this.allRows = allRows;
	}

	/**
	 * @return the number of rows exported, 0 when nothing was written
	 */
	int export(final String target, final int[] columnIds, final BlotterTicketExporter exporter, final int minRows,
			final String subject, final ExportedSymbol symbol, final String body, final List<OrderRow> rows) throws Exception {
		final List<OrderRow> exported = allRows ? rows : firstOfEachGroup(rows);
		final boolean mail = isMailAddress(target);
		final File file = TicketExporter.fileFor(reportName(mail ? "blotter-tickets" : target));
		final int count = new TicketExporter(true, null)
				.export(subject, columnIds, exporter, minRows, symbol, !mail, file.getPath(), exported);
		if (mail && count > 0) {
			final StringBuilder text = new StringBuilder();
			if (body != null && !body.isEmpty()) {
				MailUrlSender.appendTextLine(text, MailUrlSender.encodeAmpersand(body));
			}
			MailUrlSender.appendTextLine(text, file.getAbsolutePath());
			final String url = MailUrlSender.createMailtoUrl(target,
					MailUrlSender.encodeAmpersand(subject == null ? "" : subject), text.toString());
			new MailUrlSender().sendEmails(Collections.singletonList(url));
		}
		return count;
	}

	/** A target holding an "@" and no folder is a mail address. */
	private static boolean isMailAddress(final String target) {
		return target != null && target.indexOf('@') > 0 && target.indexOf('/') < 0 && target.indexOf('\\') < 0;
	}

	/** The name of a PDF or CSV report as given; any other name gets the PDF ending. */
	private static String reportName(final String name) {
		final String lower = name.toLowerCase();
		return lower.endsWith(PDF) || lower.endsWith(CSV) ? name : name + PDF;
	}

	/** The first row of each account and contract, in the order of the rows. */
	private static List<OrderRow> firstOfEachGroup(final List<OrderRow> rows) {
		final Map<Pair<Object, Object>, OrderRow> first = new LinkedHashMap<>();
		for (final OrderRow row : rows) {
			first.putIfAbsent(new Pair<>(row.getOrder().getAccountId(), row.getOrder().getContractId()), row);
		}
		return new ArrayList<>(first.values());
	}
}
