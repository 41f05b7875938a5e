package trader.workspace.predefined.requestor;

import belvalio.AbstractContent;
import belvalio.BladeContentPostProcessor;
import belvalio.BladeTabContentRequestor;
import belvalio.NewswirePageContent;

/**
 * Requestor of a newswire tab: it holds the newswire page content the tab shows; subclasses load
 * the feeds into it.
 */
public abstract class BaseNewswireRequestor extends BladeTabContentRequestor {

	private final NewswirePageContent content;

	protected BaseNewswireRequestor(BladeContentPostProcessor processor, NewswirePageContent content, int tabId) {
		super(processor, tabId);
		this.content = content;
	}

	@Override
	protected AbstractContent getContent() {
		return content;
	}
}
