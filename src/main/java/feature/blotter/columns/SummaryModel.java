package feature.blotter.columns;

import java.util.List;

import jclient.OrderRow;

/**
 * A blotter column that can sum its rows up: the text shown in the summary row for them.
 */
public interface SummaryModel {

    String getSummary(List<OrderRow> rows);
}
