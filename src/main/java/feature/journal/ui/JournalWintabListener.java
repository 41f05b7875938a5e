/*
 * Receives wintab events and ignores any that are not JournalWintabEvent. It wraps the rest in a
 * JournalEventTask and hands that task to StringUtils.runOnEdt, which dispatches it to the panel.
 */
package feature.journal.ui;

import feature.journal.JournalWintabEvent;

import jutils.StringUtils;

class JournalWintabListener implements veldaren.wintab.WintabEventListener {
    final JournalPanel panel;

    JournalWintabListener(JournalPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(veldaren.wintab.WintabEvent userEvent) {
        if (!(userEvent instanceof JournalWintabEvent)) return;
        StringUtils.runOnEdt(new JournalEventTask(this, (JournalWintabEvent) userEvent));
    }
}
