/*
 * Opens a fresh calendar dialog for the owner, then ties the given events to it. When getFlags
 * returns null, any open window is cancelled and a CalendarPanel is built and stored. A
 * ConfirmDialog at (100, 100) then wraps it, sized to the panel's preferred size, resizable and
 * shown. The dialog is registered for the calendar cheat sheet, and the dismisser returned by
 * subscribe is stored on the owner.
 */
package feature.company;

import java.awt.Point;
import java.util.List;

import jclient.FrameDecorator;

import pelbetec.selection.Context;

import jutils.StringUtils;

import trader.common.cheatsheet.CheatSheets;
import trader.common.tag.Tag;

class CalendarOpener implements Runnable {
    final Tag tag;
    final List events;
    final DialogHost owner;

    CalendarOpener(DialogHost owner, Tag tag, List events) {
        this.owner = owner;
        this.tag = tag;
        this.events = events;
    }

    @Override
    public void run() {
        StringUtils[] flags = StateUtil.getFlags();
        ConfirmDialog window = DialogHost.getWindow(this.owner);
        if (flags == null) {
            if (window != null) {
                DialogHost.getWindow(this.owner).onCancel();
            }

            // The data store must be set before the dialog is built, because the ConfirmDialog
            // constructor and the next lines read it back from the owner.
            DialogHost.setDataStore(this.owner, new CalendarPanel(this, Context.COMPANY_CALENDAR, null, DialogHost.getActionHandler(this.owner), null));
            DialogHost.setWindow(this.owner, new ConfirmDialog(this.owner, FrameDecorator.getMainFrame(), DialogHost.getDataStore(this.owner), new Point(100, 100), false));
            DialogHost.getWindow(this.owner).applySize(DialogHost.getDataStore(this.owner).getPreferredSize());
            DialogHost.getWindow(this.owner).setResizable(true);
            DialogHost.getWindow(this.owner).setVisible(true);
            // The local is reset so the cheat sheet registration below targets the new dialog, not
            // the one just cancelled.
            window = DialogHost.getWindow(this.owner);
        }

        CheatSheets.register(window, "CORPORATE_EVENT_CALENDAR");
        // subscribe takes the data store's left view, so it relies on the panel stored above.
        DialogHost.setDismisser(this.owner, this.owner.subscribe(this.events, DialogHost.getListener(this.owner), DialogHost.getDataStore(this.owner).getLeftView()));
    }
}
