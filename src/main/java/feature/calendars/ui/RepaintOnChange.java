/*
 * Reacts to application path changes for a calendar panel. A change without paths marks an update
 * as pending, and a later change with paths repaints the view, records it as painted and clears
 * the pending mark. Nothing happens when CalendarRow.getFlags() returns null.
 */
package feature.calendars.ui;

import jutils.StringUtils;

class RepaintOnChange implements twslaunch.jutils.ApplicationPathsListener
{
   final CalendarPanel owner;


   RepaintOnChange(CalendarPanel owner)
    {
        this.owner = owner;
    }


    @Override
    public void onChange(twslaunch.jutils.ApplicationPaths iApplicationPaths)
    {
        StringUtils[] flags = CalendarRow.getFlags();

        // Without paths only remember that an update is due
        if(flags != null && (iApplicationPaths == null))
        {
            CalendarPanel.setUpdatePending(owner, true);
            return;
        }

        if(CalendarPanel.isUpdatePending(owner) && (flags != null))
        {
            CalendarPanel.getView(owner).repaint();
            CalendarPanel.setPainted(owner, true);
            CalendarPanel.setUpdatePending(owner, false);
        }

    }
}
