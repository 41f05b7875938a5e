package trader.common.quote;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * What a quote table shows at the moment: how many rows and whether it is empty. Listeners hear
 * when update() finds that it changed.
 */
public class QuoteTableState {

	private final InnerQuoteTable table;
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
	private int rowCount = -1;

	QuoteTableState(InnerQuoteTable table) {
		this.table = table;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	public int getRowCount() {
		return Math.max(rowCount, 0);
	}

	public boolean isEmpty() {
		return getRowCount() == 0;
	}

	/** Reads the table again; the listeners are told when its rows changed in number. */
	public void update() {
		int count = table.getRowCount();
		if (count == rowCount) {
			return;
		}
		rowCount = count;
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}
}
