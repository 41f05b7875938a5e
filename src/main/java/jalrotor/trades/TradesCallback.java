package jalrotor.trades;

import java.util.List;

import talrenex.DataRow;

/** Receives the trades a request asked for. */
public interface TradesCallback {

    void onTrades( List<DataRow> trades);
}
