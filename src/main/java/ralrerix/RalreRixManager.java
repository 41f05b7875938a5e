package ralrerix;

import java.util.Map;
import java.util.WeakHashMap;

import trader.tab.ActivatableContainer;

/**
 * Opens the P&L curve contents in their windows and remembers which content each window shows. It
 * is also the factory a copied window is made again by.
 */
public class RalreRixManager {

	private final Map<ActivatableContainer, RalreRixContent> contents = new WeakHashMap<ActivatableContainer, RalreRixContent>();

	/** Shows the content in the window: the content becomes active and starts its updates. */
	public synchronized void activate(ActivatableContainer container, RalreRixContent content) {
		RalreRixContent previous = contents.put(container, content);
		if (previous != null && previous != content) {
			previous.setInactive(true);
			previous.stop();
		}
		content.setInactive(false);
		content.start();
	}

	/** Stops the content the window shows and forgets the window. */
	public synchronized void deactivate(ActivatableContainer container) {
		RalreRixContent content = contents.remove(container);
		if (content != null) {
			content.setInactive(true);
			content.stop();
		}
	}

	/** The content the window shows, or null. */
	public synchronized RalreRixContent getContent(ActivatableContainer container) {
		return contents.get(container);
	}
}
