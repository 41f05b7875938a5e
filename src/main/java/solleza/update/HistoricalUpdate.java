/*
 * Chart data flows through accept. Before the history end, non-market items are kept in the buffer
 * and market items are dropped. onHistoryEnd marks the history as loaded, logs the buffer size,
 * replays the buffered items to the base in arrival order, and only then lets the base handle the
 * end.
 */
package solleza.update;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import solleza.data.ChartData;
import solleza.data.DataOrigin;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

/**
 * A {@link ChartUpdateBase} which buffers incoming {@link ChartData} until
 * all historical data has been processed. Market data arriving before that is skipped.
 */
public class HistoricalUpdate extends ChartUpdateBase {

	private final List<ChartData> buffer = new ArrayList<>();
	/**
	 * Once set by onHistoryEnd it is never cleared here; reset only empties the buffer.
	 */
	private boolean historyLoaded;
	
	public HistoricalUpdate(ChartOwner chartOwner) {
		super(chartOwner);
	}

	@Override
	public void accept(ChartData update) {
		if (historyLoaded) {
			super.accept(update);
		} else if (!DataOrigin.isMarketData(update.getOrigin())) {
			buffer.add(update);
		}
	}

	@Override
	public void onHistoryEnd() {
		historyLoaded = true;
		LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.FINE, getOwnerName(),getChartName(),getSourceName(),"historical data processed",buffer.size());
		flushBuffer();
		super.onHistoryEnd();
	}
	
	@Override
	public void reset() {
		buffer.clear();
	}

	private void flushBuffer() {
		if (buffer.isEmpty()) {
			return;
		}
		// The buffer is copied and cleared before the replay, so it is already empty while the
		// base receives each item.
		ChartData[] dt = buffer.toArray(new ChartData[buffer.size()]);
		buffer.clear();
		for (ChartData upd : dt) {
			super.accept(upd);
		}		
	}

}
