/*
 * Shows the fundamentals view for each event's contract details, in array order. Each call gets a
 * new SelectionContext in GROUP_NONE and null as its last argument.
 */
package feature.company;

import feature.company.events.data.CompanyEvent;
import feature.reuters2.fundamentals.ShowReuters2FundamentalsAction;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jutils.StringUtils;

class ShowFundamentalsRunnable implements Runnable {
    final CompanyEvent[] events;
    final CompanyFilterPanel owner;

    ShowFundamentalsRunnable(CompanyFilterPanel owner, CompanyEvent[] events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void run() {
        StringUtils[] flags = StateUtil.getFlags();
        CompanyEvent[] events = this.events;
        StringUtils[] currentFlags = flags;
        // An empty array shows nothing.
        int length = events.length;
        int index = 0;

        while(index < length) {
            CompanyEvent event = events[index];
            ShowReuters2FundamentalsAction.show(event.getContract().getContractDetails(), new SelectionContext(WindowGroup.GROUP_NONE), null);
            ++index;
            // When getFlags returns non-null, only the first event is shown.
            if (currentFlags != null) {
                break;
            }
        }

    }
}
