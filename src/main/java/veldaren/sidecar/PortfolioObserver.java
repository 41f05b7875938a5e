package veldaren.sidecar;

/**
 * Something whose cached state is dropped by a background task.
 */
public interface PortfolioObserver {

	/** Drops the cached state. */
	void invalidate();

	/** Called by the task: drops the observer's cached state. */
	static void update(PortfolioObserver observer) {
		if (observer != null) {
			observer.invalidate();
		}
	}
}
