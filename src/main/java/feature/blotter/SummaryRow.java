package feature.blotter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.OrderRow;
import jclient.TableRow;

/**
 * A summary row of the blotter: it holds no order of its own but one summed or shared value per
 * column, which the columns show in place of an order's value.
 */
public class SummaryRow extends OrderRow {

    private final Map<Integer, Object> values = new ConcurrentHashMap<>();

    public SummaryRow(String label) {
        super(TableRow.SUMMARY_ROW, label);
    }

    /** The row's values by column id; columns without an entry show nothing. */
    public Map<Integer, Object> getValues() {
        return values;
    }

    /** Sets the value shown in the column; null removes it. */
    public void setValue(int columnId, Object value) {
        if (value == null) {
            values.remove(columnId);
        } else {
            values.put(columnId, value);
        }
    }
}
