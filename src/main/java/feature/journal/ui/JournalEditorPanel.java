/*
 * Shows the journal note editor as three stacked rows: a header, an embedded JavaFX HTML editor
 * and a note list that starts hidden. The constructor registers a listener on the context's event
 * bus, and journal events come back through dispatchEvent into handleEvent. There, creating or
 * browsing a note loads the first note of the event, a change refreshes the open session, and the
 * no-refresh browse or removal closes the session when it names the selected note. The HTML editor
 * is built later on the JavaFX thread, so htmlEditor is null until then. At most one BotAction
 * session is open, because a new one is opened only right after the old one is closed.
 */
package feature.journal.ui;

import feature.journal.JournalEventBus;
import feature.journal.JournalModelEvent;
import feature.journal.JournalNote;

import java.awt.Font;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Scene;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import veldaren.layout.TableConstraints;
import veldaren.layout.TableLayout;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class JournalEditorPanel extends JPanel implements Disposable {
    /**
     * Field initializers run before this body, so listener already exists when it is registered.
     * The editor itself is only scheduled here, not built.
     */
    public JournalEditorPanel(AlgoHintState context) {
        this.context = context;

        getJournalModel().addListener(this.listener);

        buildLayout();
    }

    private AlgoHintState context;

    private JournalHeader header;

    private JournalNoteList noteList;

    private static final Logger LOG = LogManager.getLogger(JournalEditorPanel.class);

    private HtmlEditor htmlEditor;

    private JFXPanel fxPanel;

    private JScrollPane scrollPane;

    public AlgoHintState getContext() {
        return this.context;
    }

    /** Applies the journal change to the panel. */
    static void dispatchEvent(JournalEditorPanel panel, JournalModelEvent event) {
        panel.handleEvent(event);
    }

    /** The editing session of the selected note; null while none is open. */
    static BotAction getSession(JournalEditorPanel panel) {
        return panel.botAction;
    }

    private BotAction botAction;

    private JournalEventBus getJournalModel() {
        return this.context.getEventBus();
    }

    /**
     * Holds null rather than an empty Optional until the first note is loaded or a session is
     * closed. isSameNote still returns false then, since Optional.equals(null) is false.
     */
    private Optional<JournalNote> selectedNote;

    public JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    private void buildLayout() {
        TableLayout layout;
        setOpaque(false);

        // The JFXPanel is placed now but gets its Scene only when createEditor runs.
        this.fxPanel = new GatewayFrame(this);

        this.header = new JournalHeader(this.context);
        this.noteList = new JournalNoteList(this.context);

        this.scrollPane = new JScrollPane(this.noteList, 20, 30);
        this.scrollPane.setBackground(UIManager.getColor("BASE.background"));
        this.scrollPane.getViewport().setOpaque(false);
        this.scrollPane.getVerticalScrollBar().setBackground(UIManager.getColor("BASE.scrollbar.background"));
        // Stays hidden until a view-mode, initial-load, window-resize or view-mode-updated event
        // reaches showPanel.
        this.scrollPane.setVisible(false);

        layout = new TableLayout(0, 0, 3, 1);
        setLayout(layout);

        layout.getModel().setRow(0, 3, 0, 2);
        layout.getModel().setRow(1, 7, 100, 1);
        layout.getModel().setRow(2, 4, 50, 0);
        layout.getModel().setColumn(0, 7, 100, 0);

        TableConstraints headerConstraints = new TableConstraints(0, 1, 0, 1, 0, 0);

        TableConstraints editorConstraints = new TableConstraints(1, 1, 0, 1, 0, 0);

        TableConstraints journalNoteListConstraints = new TableConstraints(2, 1, 0, 1, 0, 0);

        add(this.header, headerConstraints);

        add(this.fxPanel, editorConstraints);
        add(this.scrollPane, journalNoteListConstraints);

        // Runs createEditor later on the JavaFX application thread, so the editor is not ready
        // when the constructor returns.
        initEditorLater();
    }

    private void initEditorLater() {
        Platform.runLater(this::createEditor);
    }

    /**
     * Any event type not listed falls through the switch and leaves the panel unchanged.
     */
    private void handleEvent(JournalModelEvent event) {
        switch (event.getType()) {
            case NOTE_CREATED:
                loadSelectedNote(event);
                break;

            case NOTE_CHANGED:
                refreshSession(event);
                break;

            case NOTE_BROWSED_NO_REFRESH:
            case NOTE_REMOVE_NO_REFRESH:
                closeOnEvent(event);
                break;

            case NOTE_BROWSED:
                loadSelectedNote(event);
                break;

            case NOTE_CHANGE_VIEW_MODE:
            case INITIAL_LOAD:
            case WINDOW_RESIZE:
            case VIEW_MODE_UPDATED:
                showPanel();
                break;
        }
    }

    private void showPanel() {
        this.scrollPane.setVisible(true);
        // The revalidate and repaint are deferred rather than run inline after the visibility
        // change.
        StringUtils.runLater(this::refreshLayout);
    }

    /**
     * Only the first note in the event content counts; any further notes are ignored.
     */
    private void loadSelectedNote(JournalModelEvent event) {
        Optional<JournalNote> note = event.getContent().getNotes().stream().findFirst();

        // This must come before the assignment below, because closeSession resets selectedNote to
        // empty and would otherwise wipe the new note.
        closeSession();

        this.selectedNote = note;

        // An editable note gets a session. A read-only note gets the wrapped read-only message,
        // and no note gets the placeholder text. Both of those are skipped while the editor is not
        // yet built.
        if (this.selectedNote.isPresent()) {
            if (this.selectedNote.get().isEditable()) {
                openSession();
            } else if (this.htmlEditor != null) {
                this.htmlEditor.setContent(Tags.READ_ONLY_MESSAGE.wrap(StringUtils.READ_ONLY_TEXT));
            }
        } else if (this.htmlEditor != null) {
            this.htmlEditor.setContent(StringUtils.NO_NOTE_TEXT);
        }
    }

    private void closeOnEvent(JournalModelEvent event) {
        // Unlike loadSelectedNote, this reads the notes from the event itself rather than from its
        // content.
        Optional<JournalNote> note = event.getNotes().stream().findFirst();
        if (isSameNote(note)) {
            closeSession();
        }
    }

    private void refreshSession(JournalModelEvent event) {
        Optional<JournalNote> note = event.getNotes().stream().findFirst();

        // Needs both a match and an open session; a read-only selected note never has a session,
        // so its changes are ignored here.
        if (isSameNote(note) && this.botAction != null) {
            this.botAction.refresh();
        }
    }

    /**
     * An empty Optional never matches, even when nothing is selected. A present one matches when
     * its note equals the selected note.
     */
    private boolean isSameNote(Optional<JournalNote> current) {
        return (current.isPresent() && current.equals(this.selectedNote));
    }

    private void closeSession() {
        // The selection is cleared even when no session is open, so later change or close events
        // for the old note no longer match.
        this.selectedNote = Optional.empty();
        if (this.botAction == null) {
            return;
        }
        this.botAction.close();

        this.botAction = null;
    }

    private void openSession() {
        if (!this.selectedNote.isPresent())
            return;
        // The session is bound to the event bus, the selected note and the current editor
        // instance.
        this.botAction = new BotAction(getJournalModel(), this.selectedNote

                .get(), this.htmlEditor);

        this.botAction.open();
    }

    public void applyFont(Font font) {
        // The HTML editor may not exist yet; the header and note list always do once construction
        // finishes.
        if (this.htmlEditor != null) {
            this.htmlEditor.applyFont(font);
        }

        this.header.applyFont(font);
        this.noteList.applyFont(font);
    }

    private final AtomicBoolean destroyed = new AtomicBoolean();

    private final WintabEventListener listener = new JournalEditorListener(this);

    private final EventHandler<Event> editorHandler = new DateSpinnerConfig(this);

    @Override
    public void destroy() {
        this.destroyed.set(true);

        this.header.destroy();
    }

    public void onActivate() {}

    private void refreshLayout() {
        revalidate();
        repaint();
    }

    /**
     * Runs on the JavaFX thread. If the stylesheet cannot be added, the error is logged and the
     * editor is still initialized without it. The context's current font is applied last.
     */
    private void createEditor() {
        this.htmlEditor = new HtmlEditor(JournalHTMLEditor.ViewMode.WIDE, this.context, this.editorHandler);

        Scene scene = new Scene(this.htmlEditor);

        this.fxPanel.setScene(scene);

        try {
            scene.getStylesheets().add(this.htmlEditor.getStylesheet());
        } catch (Exception e) {
            LOG.error("Unable to load CSS file for HTML editor.");
        }

        this.htmlEditor.initialize();
        this.htmlEditor.applyFont(this.context.getFontSettings().font());
    }
}
