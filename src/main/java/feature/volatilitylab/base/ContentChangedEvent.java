package feature.volatilitylab.base;

import feature.event.EventContext;

import belvalio.AbstractContent;

/**
 * Tells the Volatility Lab tabs that one tab's content changed, so each merges the new settings
 * into its own. It goes to all window groups.
 */
public class ContentChangedEvent extends EventContext {

    private final AbstractContent source;
    private final VolatilityLabContent content;

    /**
     * @param source the settings of the tab that changed
     * @param content the changed content
     */
    public ContentChangedEvent(AbstractContent source, VolatilityLabContent content) {
        super(null);
        this.source = source;
        this.content = content;
    }

    /** The settings of the tab the change came from. */
    public AbstractContent getSource() {
        return source;
    }

    public VolatilityLabContent getContent() {
        return content;
    }

    /** Whether the change came from the tab with these settings. */
    public boolean isFrom(AbstractContent settings) {
        return source == settings;
    }

    @Override
    public String toString() {
        return "ContentChanged:" + content;
    }
}
