/*
 * Runnable that forwards one journal event to the listener's panel through
 * JournalPanel.dispatchEvent, and does nothing if the panel's destroyed flag is set when it runs.
 */
package feature.journal.ui;

import feature.journal.JournalWintabEvent;

class JournalEventTask implements Runnable{
    final JournalWintabEvent event;
    final JournalWintabListener listener;

    JournalEventTask(JournalWintabListener listener, JournalWintabEvent userEvent) {
        this.listener = listener;
        this.event = userEvent;
    }

    @Override
    public void run() {
        if (JournalPanel.getDestroyed(this.listener.panel).get()) return;
        JournalPanel.dispatchEvent(this.listener.panel, this.event);
    }
}
