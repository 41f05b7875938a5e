package jalrotor.summary;

import java.awt.Component;

import trader.common.tag.Tag;

/**
 * The section of the summary panel that holds the market value table; it exists only while the
 * market value feature is enabled.
 */
class MarketValueSectionPanel extends SummarySectionPanel {
    private static final long serialVersionUID = 1L;

    MarketValueSectionPanel(SummaryPanel panel, Tag tag, boolean expanded, Component contents) {
        super(panel, tag, expanded, contents);
    }
}
