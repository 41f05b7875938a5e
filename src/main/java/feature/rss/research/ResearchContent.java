package feature.rss.research;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The saved settings of a research page: the provider whose research it shows.
 */
public class ResearchContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private ResearchProvider provider;

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }

    /** The provider shown; null until one is chosen, which the page treats as the default feed. */
    public ResearchProvider getProvider() {
        return provider;
    }

    public void setProvider(ResearchProvider provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        return "ResearchContent[" + provider + "]";
    }
}
