/*
 * Runs the panel's refresh on an action, dropping actions that come too soon after the last
 * refresh it recorded.
 */
package feature.performance.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    RefreshActionListener(PerformancePanel _page) {
        page = _page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final int[] flags = ComponentFlags.flags();
        final long now = System.currentTimeMillis();
        // For example, after a refresh at 10000 ms, an action at 15000 ms (5000 elapsed) is
        // dropped and one at 15001 ms runs.
        final long elapsed = now - PerformancePanel.lastRefreshTime(page);
        if (flags != null) {
            // throttle refreshes to one per five seconds
            if (elapsed <= 5000L) {
                return;
            }
            PerformancePanel.setLastRefreshTime(page, now);
        }
        page.onRefresh();
    }

    private final PerformancePanel page;

}
