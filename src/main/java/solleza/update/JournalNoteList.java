package solleza.update;

import solleza.Session;
import solleza.data.DataOrigin;
import solleza.freechartbridge.FreeChartBridge;

import java.util.Date;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * Line of the contract's last trade price. The optional bar text series gets the same point, so
 * the label of the current bar shows the latest trade.
 */
public class JournalNoteList extends LineUpdater {

	private final FreeChartBridge barText;

	public JournalNoteList(Session session, Contract2 dataSource, FreeChartBridge freeChartBridge,
			FreeChartBridge barText) {
		super(session, dataSource, freeChartBridge);
		this.barText = barText;
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		InstrumentState state = getSubscription();
		if (!state.hasLast()) {
			return;
		}
		Date ts = graphUpdate.getTimestamp();
		if (isOutdated(ts.getTime())) {
			return;
		}
		double last = state.getLast();
		FreeChartBridge fcb = getFreeChartBridge();
		boolean changed = graphUpdate.isNotified() || fcb.hasChanged(ts, last);
		fcb.addPoint(false, ts, last, changed, DataOrigin.mktData);
		if (barText != null) {
			barText.addPoint(false, ts, last, changed, DataOrigin.mktData);
		}
	}

	@Override
	public String toString() {
		return "TradesLine[" + getFreeChartBridge().getName() + "]";
	}
}
