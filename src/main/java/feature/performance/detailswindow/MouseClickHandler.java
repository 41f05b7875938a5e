package feature.performance.detailswindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the breakdown chart selects the slice under the pointer and shows its details;
 * leaving the chart clears the highlight.
 */
class MouseClickHandler extends MouseAdapter {
    private final PortfolioBreakdownChart chart;

    MouseClickHandler(PortfolioBreakdownChart chart) {
        this.chart = chart;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        PortfolioBreakdownChart.selectAt(chart, e.getPoint(), e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        PortfolioBreakdownChart.clearSelectionOf(chart);
    }
}
