package jalrotor.summary;

import java.awt.Component;

import feature.ui.DividerComponent;

import trader.common.tag.Tag;

/**
 * The section of the summary panel that holds the summary table: expanding it asks for the data
 * the table had not shown yet.
 */
class SummarySectionPanel extends DividerComponent {
    private static final long serialVersionUID = 1L;

    final SummaryPanel panel;

    SummarySectionPanel(SummaryPanel panel, Tag tag, boolean expanded, Component contents) {
        super(tag, expanded, contents);
        this.panel = panel;
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded) {
            panel.requestRefresh();
        }
    }
}
