package feature.blotter.export;

import java.util.List;

import jclient.OrderRow;

/**
 * A blotter column that goes into ticket exports with a summary line under its values.
 */
public interface ExportableColumn {

    /** The text of the summary line for the exported rows. */
    String getSummary(List<OrderRow> rows);

    /** The text a value of the column is exported and edited as; empty for none. */
    default String toText(Object value) {
        return value == null ? "" : value.toString().trim();
    }
}
