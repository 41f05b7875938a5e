/*
 * Receives the events a calendar subscription delivers and, while the host still has its window
 * and events panel, hands them to a ListUpdater through StringUtils.invokeLater so the window is
 * updated there; error reports are not acted on.
 */
package feature.company;

import java.util.List;

import feature.company.events.data.CompanyEvent;

import jutils.StringUtils;

/**
 * Passes loaded company events to the calendar window.
 */
class CalendarListener implements EventsCallback
{
    final DialogHost owner;

    CalendarListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onError()
    {
    }

    @Override
    public void onEvents(final List<CompanyEvent> events)
    {
        StringUtils[] flags = StateUtil.getFlags();
        if (flags == null)
        {
            if (DialogHost.getWindow(owner) == null)
            {
                return;
            }
        }
        if (DialogHost.getDataStore(owner) != null)
        {
            StringUtils.invokeLater(new ListUpdater(this, events));
        }
    }
}
