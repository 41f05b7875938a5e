package feature.journal.ui;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Takes the edits typed in the journal editor: the open note's text is written back each time.
 */
class DateSpinnerConfig implements EventHandler<Event> {
    final JournalEditorPanel panel;

    DateSpinnerConfig(JournalEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handle(Event event) {
        BotAction session = JournalEditorPanel.getSession(panel);
        if (session != null) {
            session.save();
        }
    }
}
