/*
 * Opens one chart per event, in array order, from each event's contract info through the client's
 * chart manager.
 */
package feature.company;

import feature.company.events.data.CompanyEvent;

import jutils.StringUtils;

class ShowChartRunnable implements Runnable {
    final CompanyEvent[] events;
    final CompanyFilterPanel owner;

    ShowChartRunnable(CompanyFilterPanel owner, CompanyEvent[] events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void run() {
        StringUtils[] flags = StateUtil.getFlags();
        CompanyEvent[] events = this.events;
        // An empty array opens nothing.
        int length = events.length;
        int index = 0;

        while(index < length) {
            CompanyEvent event = events[index];
            CompanyEventsPanel.getClient().getWindowManager().getChartManager().openChart(event.getContract().getContractInfo());
            ++index;
            // When getFlags returns non-null, the loop stops after the first chart.
            if (flags != null) {
                break;
            }
        }

    }
}
