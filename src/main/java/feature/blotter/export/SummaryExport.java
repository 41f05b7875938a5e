package feature.blotter.export;

import java.util.List;

import jclient.OrderRow;

/**
 * A blotter column whose values add up to a total line in exports: summarize gives the text of
 * that line for the exported rows.
 */
public interface SummaryExport {

    String summarize(List<OrderRow> rows);
}
