/*
 * Redraws one calendar window whenever analyst actions arrive for it, and logs any text message
 * that comes with them.
 */
package feature.calendars.unified;

import feature.analystaction.AnalystActionListener;
import feature.analystaction.data.PricingLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Redraws the calendar window when its analyst actions arrive.
 */
class AnalystDataListener implements AnalystActionListener {
    private static final Logger LOG = LogManager.getLogger(AnalystDataListener.class);

    final UnifiedCalendarPanel owner;

    AnalystDataListener(UnifiedCalendarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onContent(PricingLoader content) {
        // The delivered content is not read here; its arrival alone triggers the panel's redraw.
        owner.refresh();
    }

    @Override
    public void onMessage(String message) {
        LOG.info("Analyst actions for the calendar: {}", message);
    }
}
