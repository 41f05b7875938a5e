package feature.livetv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether a live TV view is the active one. Listeners are told of every change, with the new state.
 */
public class ViewActivation {
	private final List<ValueListener<Boolean>> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean active;

	public boolean isActive() {
		return active;
	}

	/** Sets the state; listeners are told only when it changes. */
	public void setActive(boolean active) {
		if (this.active == active) {
			return;
		}
		this.active = active;
		for (ValueListener<Boolean> listener : listeners) {
			listener.onControlChanged(active);
		}
	}

	public void addListener(ValueListener<Boolean> listener) {
		listeners.add(listener);
	}

	public void removeListener(ValueListener<Boolean> listener) {
		listeners.remove(listener);
	}
}
