package jalrotor.trades;

import java.util.List;

import talrenex.DataRow;

/** Receives trade rows in batches as they arrive. */
public interface RowBatchListener {

    void onRows( List<DataRow> rows);
}
