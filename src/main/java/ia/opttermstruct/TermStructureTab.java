package ia.opttermstruct;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * The tab a term structure is shown in: its lifetime, and the refresh its chart gets when one of
 * its series took new data. Refreshes asked for in a row are run once, on the event thread.
 */
final class TermStructureTab implements Destroyable {

	private final Destroyables.Collector tab = Destroyables.newCollector();
	private final Runnable refresh;
	private final AtomicBoolean pending = new AtomicBoolean();

	TermStructureTab(Runnable refresh) {
		this.refresh = refresh;
	}

	/** Ties the item's lifetime to the tab's. */
	boolean add(Destroyable item) {
		return tab.add(item);
	}

	@Override
	public void destroy() {
		tab.destroy();
	}

	/** The view of the tab's lifetime: destroyed once the tab is. */
	static Destroyables.CollectorView getTab(TermStructureTab entry) {
		return entry.tab.view();
	}

	/** Asks for a refresh of the tab's chart; none after the tab is destroyed. */
	static void update(TermStructureTab entry) {
		if (entry.tab.isDestroyed() || !entry.pending.compareAndSet(false, true)) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			entry.pending.set(false);
			if (!entry.tab.isDestroyed()) {
				entry.refresh.run();
			}
		});
	}
}
