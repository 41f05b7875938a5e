package veldaren.zippy;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sections stacked top to bottom of which one is open at a time: opening a section closes the
 * others. Listeners hear every time a section opens or closes.
 */
public class ZippyGroup extends ZippyContainer {

	private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<>();
	/** Set while the group switches sections, so the listeners hear of the switch once. */
	private boolean switching;

	public void addSection(ZippySection<?> section) {
		addZippy(section);
	}

	public void addListener(ChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	/** Opens the section and closes every other one. */
	public void open(ZippySection<?> section) {
		switching = true;
		try {
			collapseOthers(section);
			section.setState(Zippy.ZippyState.EXPANDED);
		} finally {
			switching = false;
		}
		fireChanged(section);
	}

	@Override
	protected void zippyToggled(ZippyPanel<?> zippy) {
		super.zippyToggled(zippy);
		if (!switching) {
			if (zippy.isExpanded()) {
				switching = true;
				try {
					collapseOthers(zippy);
				} finally {
					switching = false;
				}
			}
			fireChanged(zippy);
		}
	}

	private void collapseOthers(ZippyPanel<?> kept) {
		for (ZippyPanel<?> zippy : getZippies()) {
			if (zippy != kept) {
				zippy.setState(Zippy.ZippyState.COLLAPSED);
			}
		}
	}

	private void fireChanged(ZippyPanel<?> zippy) {
		ChangeEvent event = new ChangeEvent(zippy);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}
}
