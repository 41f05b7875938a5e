/*
 * Shows only the first event. Its parent window is the window that contains the owner's content
 * panel, so an empty array fails at index 0.
 */
package feature.company;

import java.awt.Window;

import javax.swing.SwingUtilities;

import feature.company.events.data.CompanyEvent;

class ShowEventRunnable implements Runnable {
    final CompanyEvent[] events;
    final CompanyFilterPanel owner;

    ShowEventRunnable(CompanyFilterPanel owner, CompanyEvent[] events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void run() {
        Window window = SwingUtilities.getWindowAncestor(this.owner.contentPanel);
        CompanyEventsPanel.getEventActions().showEvent(this.events[0], window);
    }
}
