package feature.analystaction;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The saved content of an analyst actions tab: the region and the day it lists.
 */
public class AnalystActionContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private AnalystActionRegion region = AnalystActionRegion.US;
    private AnalystActionPeriod period = AnalystActionPeriod.TODAY;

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

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
