package feature.tape.navigation;

import java.util.ArrayList;
import java.util.List;

import solleza.xml.ResultSet;

/**
 * Passes the rows of a tape client's result sets to the tape's data provider, and tells it once
 * all queries have returned. Counts the rows passed on.
 */
class TapeResultListener {

    private final TapeDataProvider dataProvider;
    private int rowCount;

    TapeResultListener(TapeDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /** Hands the rows of the result set on; an empty set hands nothing. */
    void onResultSet(ResultSet resultSet) {
        if (resultSet == null || resultSet.getRows() == null || resultSet.getRows().isEmpty()) {
            return;
        }
        List<Object> rows = new ArrayList<>(resultSet.getRows());
        rowCount += rows.size();
        dataProvider.onRows(rows);
    }

    void onAllQueryReturned() {
        dataProvider.onAllRowsLoaded();
    }

    /** The rows handed on so far. */
    int getRowCount() {
        return rowCount;
    }
}
