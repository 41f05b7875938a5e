package feature.performance.portfolio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Expands or collapses the row whose drill-down arrow was clicked.
 */
class HeaderMouseListener extends MouseAdapter {
	@Override
	public void mouseClicked(MouseEvent event) {
		PerformanceContractRenderer.drillDown(event);
	}
}
