package jhelp;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JEditorPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Help texts shipped with the application under /help: one registry per file, which builds the
 * component that shows the file.
 */
public class HelpRegistry {

    private static final Logger LOG = LogManager.getLogger(HelpRegistry.class);

    private final String fileName;

    private HelpRegistry(String fileName) {
        this.fileName = fileName;
    }

    /** The help of the file (a name under /help, as "portfolio.html"). */
    public static HelpRegistry forFile(String fileName) {
        return new HelpRegistry(fileName);
    }

    public String getFileName() {
        return fileName;
    }

    /** The file's text, or null when it is not shipped. */
    public String loadText() {
        try (InputStream in = HelpRegistry.class.getResourceAsStream("/help/" + fileName)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.warn("Help file {} not readable", fileName, e);
            return null;
        }
    }

    /** A read-only pane showing the file: as HTML for .htm(l) and .xml files, else as text. */
    public Component createComponent() {
        String text = loadText();
        boolean html = fileName != null && (fileName.endsWith(".html") || fileName.endsWith(".htm") || fileName.endsWith(".xml"));
        JEditorPane pane = new JEditorPane(html ? "text/html" : "text/plain", text != null ? text : "");
        pane.setEditable(false);
        pane.setOpaque(false);
        return pane;
    }
}
