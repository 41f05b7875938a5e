package feature.performance;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import jalrotor.portfolio.PortfolioListener;

import portfolio.PortfolioChangeEvent$EventType;
import portfolio.PortfolioUpdateEvent;

/**
 * Hears the portfolio's position changes and the combo position service's changes for a
 * performance view. A changed combo position is handled as a modified portfolio position.
 */
final class SelectionChangeListener extends PortfolioListener {
    final PerformanceTracker tracker;

    SelectionChangeListener(PerformanceTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        final PortfolioUpdateEvent event;
        if (e instanceof PortfolioUpdateEvent) {
            event = (PortfolioUpdateEvent) e;
        } else if (e != null && e.getSource() instanceof feature.combo.position.ComboPosition) {
            event = new PortfolioUpdateEvent(e.getSource(), PortfolioChangeEvent$EventType.s_MODIFY,
                    (feature.combo.position.ComboPosition) e.getSource());
        } else {
            return;
        }
        SwingUtilities.invokeLater(() -> PerformanceTracker.portfolioChanged(tracker, event));
    }
}
