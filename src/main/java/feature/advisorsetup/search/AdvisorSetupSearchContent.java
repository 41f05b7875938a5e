package feature.advisorsetup.search;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The saved state of the advisor search page. Listeners are told when the page is shown and its
 * content is ready.
 */
public class AdvisorSetupSearchContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }

    /** Becomes active in the container and tells the listeners it is ready. */
    @Override
    public void activate(int index, trader.tab.ActivatableContainer container) {
        super.activate(index, container);
        fireContentReady();
    }
}
