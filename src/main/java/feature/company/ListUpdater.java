/*
 * Runnable posted by CalendarListener that puts the delivered events into the host's events panel,
 * may extend the window title with their company names, and brings the window to the front.
 */
package feature.company;

import java.util.List;

import trader.common.tag.Tags;

class ListUpdater implements Runnable
{
    final List events;
    final CalendarListener owner;

    ListUpdater(CalendarListener owner, List events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void run()
    {
        if (StateUtil.getFlags() == null) {
            // the company names are appended only while the window still shows its base title
            if (Tags.COMPANY_EVENTS_TITLE.getText().equals(
                    DialogHost.getWindow(owner.owner).getTitle()))
            {
                DialogHost.fillTitle(
                        DialogHost.getWindow(owner.owner), events);
            }

            // The panel and the window are read from the host again here, when the task runs.
            DialogHost.getDataStore(owner.owner).setEvents(events);
            DialogHost.getWindow(owner.owner).toFront();
        }
    }
}
