package feature.journal.ui;

import java.awt.Font;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * The journal window's note editor: it shows a note's HTML, takes the window's font, and tells
 * the handler of each edit the user types.
 */
class HtmlEditor extends JournalHTMLEditor {

    private static final String CSS = ".html-editor { -fx-background-color: transparent; }";

    private final AlgoHintState context;
    private final EventHandler<Event> handler;

    HtmlEditor(JournalHTMLEditor.ViewMode viewMode, AlgoHintState context, EventHandler<Event> handler) {
        super(viewMode);
        this.context = context;
        this.handler = handler;
    }

    /** Hands the user's edits to the handler. */
    void initialize() {
        if (handler != null) {
            addEventHandler(KeyEvent.KEY_RELEASED, handler);
        }
    }

    /** Shows the HTML; may be called from any thread. */
    void setContent(String html) {
        runOnFx(() -> setHtmlText(html == null ? "" : html));
    }

    /** Draws the text in the font's family and size. */
    void applyFont(Font font) {
        if (font == null) {
            return;
        }
        String style = "-fx-font-family: '" + font.getFamily() + "'; -fx-font-size: " + font.getSize() + "pt;";
        runOnFx(() -> setStyle(style));
    }

    /** The editor's stylesheet, as a data URL. */
    String getStylesheet() {
        return "data:text/css;base64," + Base64.getEncoder().encodeToString(CSS.getBytes(StandardCharsets.UTF_8));
    }

    AlgoHintState getContext() {
        return context;
    }

    private static void runOnFx(Runnable task) {
        if (Platform.isFxApplicationThread()) {
            task.run();
        } else {
            Platform.runLater(task);
        }
    }
}
