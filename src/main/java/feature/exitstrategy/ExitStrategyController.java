package feature.exitstrategy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabModel2;
import veldaren.wintab.grid.WintabGridController;

/**
 * Keeps the contract of one Exit Strategy panel: takes the contracts the window may show, writes
 * them to the panel's content and tells the listeners the contract changed.
 */
public class ExitStrategyController extends WintabGridController implements TabletRegistry, WintabModel2 {
	private final ExitStrategyPanel panel;
	private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
	private volatile Contract2 contract = Contract2.EMPTY;
	private volatile boolean destroyed;

	public ExitStrategyController(ExitStrategyPanel panel) {
		this.panel = panel;
		Contract2 saved = panel.getContent() == null ? null : panel.getContent().getInstrument();
		if (!Contract2.isEmpty(saved)) {
			contract = saved;
		}
	}

	public Contract2 getContract() {
		return contract;
	}

	/** Whether the window may show the contract: enabled and allowed an Exit Strategy. */
	public boolean accepts(Contract2 c) {
		return !destroyed && isEnabled() && ExitStrategyFrame.canShow(c);
	}

	/** Shows the contract when the window may; the listeners hear of a change. */
	public void setContract(Contract2 c) {
		if (!accepts(c) || c.equals(contract)) {
			return;
		}
		contract = c;
		if (panel.getContent() != null) {
			panel.getContent().setInstrument(c);
		}
		for (WintabEventListener l : listeners) {
			l.onEvent(WintabEvent.EC_CHANGED);
		}
	}

	@Override
	public void addListener(WintabEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(WintabEventListener listener) {
		listeners.remove(listener);
	}

	/** Stops taking contracts and drops the listeners. */
	public void destroy() {
		destroyed = true;
		listeners.clear();
	}
}
