package feature.journal.ui;

import feature.journal.JournalWintabEvent;

import jutils.StringUtils;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Hands the journal's changes to the editor panel, on the event thread; other events are ignored.
 */
class JournalEditorListener implements WintabEventListener {
    final JournalEditorPanel panel;

    JournalEditorListener(JournalEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(WintabEvent event) {
        if (!(event instanceof JournalWintabEvent)) {
            return;
        }
        JournalWintabEvent journalEvent = (JournalWintabEvent) event;
        StringUtils.runOnEdt(() -> JournalEditorPanel.dispatchEvent(panel, journalEvent.getModelEvent()));
    }
}
