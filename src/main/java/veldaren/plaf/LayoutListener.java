package veldaren.plaf;

/**
 * Arranges a decorated panel's content again: each update tells the model listener, which lays
 * the content out anew. Installed on a panel decorator for contents that arrange themselves.
 */
public class LayoutListener {

	private Runnable modelListener;
	private int updates;

	/** The listener told on each update to lay the content out again. */
	public Runnable getModelListener() {
		return modelListener;
	}

	public void setModelListener(Runnable modelListener) {
		this.modelListener = modelListener;
	}

	/** Lays the content out again through the model listener; nothing happens before one is set. */
	public void update() {
		Runnable listener = modelListener;
		if (listener == null) {
			return;
		}
		updates++;
		listener.run();
	}

	/** How many updates reached the model listener. */
	public int getUpdateCount() {
		return updates;
	}
}
