package jcolumn.greeks;

import jclient.OrderRow;
import jclient.TableRow;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

/**
 * Delta column of position tables. The delta is read and formatted by the access marker the
 * column is given: a row that is a position shows the marker's delta of it.
 */
public class GreekDeltaColumn extends GreekTickerColumn {

    private static final long serialVersionUID = 1L;

    /** Width hint passed to the marker when formatting, in characters. */
    private static final int WIDTH_HINT = 8;

    private transient AccessMarkerB accessMarker;

    public GreekDeltaColumn(int columnId, int width) {
        super(columnId, width);
    }

    /** Sets the marker that reads and formats the delta of the rows. */
    public void setAccessMarker(AccessMarkerB accessMarker) {
        this.accessMarker = accessMarker;
    }

    public AccessMarkerB getAccessMarker() {
        return accessMarker;
    }

    /** The delta text of a position row, as the marker formats it; null without a marker or for other rows. */
    @Override
    public Object extractValue(TableRow row) {
        AccessMarkerB marker = accessMarker;
        if (marker == null || !(row instanceof TimeValuePosition)) {
            return null;
        }
        TopView view = row.getTopView();
        return marker.formatGreek((TimeValuePosition) row, view, KeepAlivePreference.resolve(row), WIDTH_HINT);
    }

    /** The delta of a position row, as the marker reads it; Double.MAX_VALUE without one. */
    @Override
    public double greekValue(OrderRow row) {
        AccessMarkerB marker = accessMarker;
        if (marker == null || !(row instanceof TimeValuePosition)) {
            return Double.MAX_VALUE;
        }
        return marker.greekValue((TimeValuePosition) row);
    }
}
