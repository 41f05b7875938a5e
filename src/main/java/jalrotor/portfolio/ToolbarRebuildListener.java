package jalrotor.portfolio;

import javax.swing.SwingUtilities;

import feature.selector.DateFormatContext;
import feature.selector.SelectorEvent;

import trader.common.StyledBorder;

/** Rebuilds a portfolio section's toolbar when the portfolio selector category is switched. */
class ToolbarRebuildListener implements DateFormatContext {
    private final PortfolioPanel panel;
    private final PortfolioKey sectionType;
    private final StyledBorder toolbar;

    ToolbarRebuildListener(PortfolioPanel panel, PortfolioKey sectionType, StyledBorder toolbar) {
        this.panel = panel;
        this.sectionType = sectionType;
        this.toolbar = toolbar;
    }

    @Override
    public void onSelected(SelectorEvent event) {
        // The buttons depend on the enabled features, so the toolbar's components are replaced.
        SwingUtilities.invokeLater(() -> panel.buildToolbar(sectionType, toolbar));
    }
}
