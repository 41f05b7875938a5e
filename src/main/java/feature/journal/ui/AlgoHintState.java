package feature.journal.ui;

import java.awt.Component;
import java.awt.Window;

import feature.font.FontType;
import feature.journal.JournalEventBus;

/**
 * What the panels of one journal window share: the event bus the journal's changes arrive on, the
 * window and its layout preferences and font, and the editor view shown beside the note table.
 */
public class AlgoHintState {

    // switch of the journal editor's reduced paths; null keeps the regular path
    private static volatile int[] flags;

    public static int[] flags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    /** How the journal window was last laid out. */
    public static class LayoutPreferences {
        private volatile int sidecarWidth;

        /** The width of the window when it was last shown wide; 0 before it ever was. */
        public int getSidecarWidth() {
            return sidecarWidth;
        }

        public void setSidecarWidth(int width) {
            sidecarWidth = Math.max(0, width);
        }
    }

    /** The editor shown beside the note table; built on first use. */
    public class EditorView {
        private JournalEditorPanel editorPanel;

        public synchronized JournalEditorPanel getEditorPanel() {
            if (editorPanel == null) {
                editorPanel = new JournalEditorPanel(AlgoHintState.this);
            }
            return editorPanel;
        }

        /** The component the editor is drawn in. */
        public Component getEditorComponent() {
            return getEditorPanel();
        }
    }

    private final JournalEventBus eventBus;
    private final LayoutPreferences layoutPreferences = new LayoutPreferences();
    private volatile Window window;
    private final EditorView editorView = new EditorView();

    public AlgoHintState(JournalEventBus eventBus) {
        this.eventBus = eventBus;
    }

    public JournalEventBus getEventBus() {
        return eventBus;
    }

    public LayoutPreferences getLayoutPreferences() {
        return layoutPreferences;
    }

    /** The font type the journal window's panels are drawn with. */
    public FontType getFontSettings() {
        return FontType.TRADERS_JOURNAL;
    }

    public FontType fontSettings() {
        return getFontSettings();
    }

    /** The journal window; null while the panels are not shown in one. */
    public Window getWindow() {
        return window;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public EditorView getEditorView() {
        return editorView;
    }
}
