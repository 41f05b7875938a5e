package feature.performance.detailswindow;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Highlights the breakdown chart's slice under the pointer as it moves.
 */
class MouseMotionHandler extends MouseMotionAdapter {
    private final PortfolioBreakdownChart chart;

    MouseMotionHandler(PortfolioBreakdownChart chart) {
        this.chart = chart;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        PortfolioBreakdownChart.hoverAt(chart, e);
    }
}
