/*
 * Lets the user pick a picture file and embeds it in the note at the caret. The file chooser runs
 * on the Swing event thread, which reads the file into an img tag with the bytes inline as base64.
 * The insert and the edit notice then run on the JavaFX thread. A cancelled chooser or a failed
 * read leaves the note unchanged.
 */
package feature.journal.ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The editor's "insert image" button: the chosen picture file is put at the caret, embedded in
 * the note.
 */
class ImageListener implements EventHandler<ActionEvent> {
    final JournalHtmlEditor editor;

    ImageListener(JournalHtmlEditor editor) {
        this.editor = editor;
    }

    @Override
    public void handle(ActionEvent event) {
        // The file chooser is a Swing dialog, so it is opened on the Swing event thread rather
        // than the JavaFX thread that called handle.
        SwingUtilities.invokeLater(() -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("Images", "png", "jpg", "jpeg", "gif"));
            // Cancelling or closing the chooser gives a result other than APPROVE_OPTION, so
            // nothing is read or inserted.
            if (chooser.showOpenDialog(JournalHtmlEditor.getContext(editor).getWindow()) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = chooser.getSelectedFile();
            try {
                // The file is read before the hop to JavaFX, so a read error is only logged and
                // the editor is never touched.
                String html = toImageHtml(file);
                Platform.runLater(() -> {
                    JournalHtmlEditor.insertHtml(editor, html);
                    Checks.notifyEdited(editor, event);
                });
            } catch (IOException e) {
                JournalHtmlEditor.getLogger().error("JournalHTMLEditor: unable to read image {}", file, e);
            }
        });
    }

    /** The image tag showing the file's picture, with the picture embedded as a data URL. */
    static String toImageHtml(File file) throws IOException {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // For example, "Chart.PNG" lowercases to "chart.png" and gives png; any name not ending in
        // .png or .gif gets jpeg.
        String type = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : "jpeg";
        String data = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        return "<img src=\"data:image/" + type + ";base64," + data + "\"/>";
    }
}
