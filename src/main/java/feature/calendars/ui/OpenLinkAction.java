/*
 * Opens the stored URI in an external browser when the action fires; the owning link host is kept,
 * but the event and the owner are not read.
 */
package feature.calendars.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import twslaunch.trader.common.ExternalBrowser;

class OpenLinkAction implements ActionListener
{
   final String        command;
   final CalendarLinkHost owner;


   OpenLinkAction(CalendarLinkHost calendarlinkhost, String uri)
    {
        owner = calendarlinkhost;
        command = uri;
    }


    @Override
    public void actionPerformed(ActionEvent iActionEvent)
    {
        ExternalBrowser.open(command);
    }
}
