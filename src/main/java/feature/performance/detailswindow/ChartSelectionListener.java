package feature.performance.detailswindow;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jclient.ClientContext;

/**
 * Keeps the chart type picked in the breakdown header as the trader's setting, so the portfolio
 * breakdown shows that chart from then on.
 */
class ChartSelectionListener implements ItemListener {
    private final PortfolioBreakdownHeaderColumn column;

    ChartSelectionListener(PortfolioBreakdownHeaderColumn column) {
        this.column = column;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED || !(e.getItem() instanceof PortfolioBreakdownChartType)) {
            return;
        }
        ClientContext.instance().getSettings().getTraderSettings().getPerformanceScenarioConfig()
                .setBreakdownChartType((PortfolioBreakdownChartType) e.getItem());
        if (PortfolioBreakdownHeaderColumn.getChartSelector(column) != null) {
            PortfolioBreakdownHeaderColumn.getChartSelector(column).repaint();
        }
    }
}
