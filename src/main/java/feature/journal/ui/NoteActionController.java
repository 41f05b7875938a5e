/*
 * Links one journal entry to a RendererShapeSelector editor and saves the entry through a
 * JournalEntrySaver after edits. attach loads the entry's HTML into the editor and registers a
 * NoteEventHandler. markChanged sets the scheduled flag, and either the 2000 TaskTimer callback or
 * a direct clearPending call saves once per set flag. detach removes the handler, empties the
 * editor text and destroys the timer.
 */
package feature.journal.ui;

import feature.journal.JournalEntry;
import feature.journal.JournalEntrySaver;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBase;

import jutils.StringUtils;
import jutils.thread.TaskTimer;

public class NoteActionController {
    private final JournalEntrySaver source;
    private final JournalEntry entry;
    private final RendererShapeSelector target;
    /**
     * True means an edit is waiting to be saved; markChanged sets it and clearPending clears it.
     */
    private AtomicBoolean scheduled = new AtomicBoolean(false);
    private final TaskTimer timer = TaskTimer.create(2000, this::onTimer);
    private final EventHandler<Event> handler = new NoteEventHandler(this);

    public NoteActionController(JournalEntrySaver callback, JournalEntry entry, RendererShapeSelector editor) {
        this.source = callback;
        this.entry = entry;
        this.target = editor;
    }

    //非动作事件一律接受；动作事件仅接受来自编辑器按钮的
    private boolean isActionFromButton(Event userEvent) {
        if (userEvent instanceof ActionEvent) {
            return userEvent.getSource() instanceof JournalHtmlEditor && userEvent.getTarget() instanceof ButtonBase;
        }
        return true;
    }


    public void attach() {
        final String content = this.entry.html();
        if ( this.target != null && content != null) {
            this.target.setText(content);
        }
        // With no editor, no handler is registered, and detach skips removal for the same reason.
        if ( this.target == null  ) return;
        this.target.addHandler(handler);
    }


    public void detach() {
        if (this.target != null) {
            this.target.removeHandler(handler);
            this.target.setText(StringUtils.EMPTY);
        }
        this.timer.destroy();
    }

    /**
     * The flag is cleared before the save, so each flagged change is saved once and a call with no
     * new edit does nothing.
     */
    public void clearPending() {
        if (!this.scheduled.get()) return;
        this.scheduled.set(false);
        this.source.save(this.entry);
    }


    public void updateText() {
        if ( this.target == null ) return;

        this.target.setText(this.entry.html());
    }

    private void onTimer() {
        clearPending();
    }

    /** Marks the entry as changed by the edit, unless it is an action that no editor button sent. */
    static void markChanged(NoteActionController controller, Event event) {
        if (controller.isActionFromButton(event)) {
            controller.scheduled.set(true);
        }
    }
}
