package feature.analystaction;

import java.util.HashMap;
import java.util.Map;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;
import belvalio.SplitConfiguration;

/**
 * The saved content of an analyst actions tab: the region and the day it lists.
 */
public class AnalystActionContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private AnalystActionRegion region = AnalystActionRegion.US;
    private AnalystActionPeriod period = AnalystActionPeriod.TODAY;
    private final Map<String, SplitConfiguration> configurations = new HashMap<>();

    public AnalystActionRegion getRegion() {
        return region;
    }

    public void setRegion(AnalystActionRegion region) {
        this.region = region;
    }

    /** The category the actions are requested for: the region. */
    public AnalystActionRegion getCategory() {
        return region;
    }

    public AnalystActionPeriod getPeriod() {
        return period;
    }

    public void setPeriod(AnalystActionPeriod period) {
        this.period = period;
    }

    /** Keeps the divider settings of the named split pane of the tab. */
    public void setConfiguration(String name, SplitConfiguration configuration) {
        configurations.put(name, configuration);
    }

    /** The divider settings of the named split pane; null when none were kept. */
    public SplitConfiguration getConfiguration(String name) {
        return configurations.get(name);
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
