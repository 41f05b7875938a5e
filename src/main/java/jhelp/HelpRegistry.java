package jhelp;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jtoolbar.ToolbarItemComponent;
import trader.action.WindowAction;
import trader.common.Icons;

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

    /** The help of a topic key (its file as {@link #fileOf(String)} names it). */
    public static HelpRegistry forTopic(String topic) {
        return forFile(fileOf(topic));
    }

    /** The help of the start page; showHelp opens the other topics from it. */
    public static HelpRegistry getInstance() {
        return forFile(HelpSystem.MAIN_FILE);
    }

    /**
     * The file of a help topic. A topic key ending in "_HTM" names its file in lower case
     * ("RSS_CONFIG_HTM" is "rss_config.htm"); any other topic, such as a column name, is the
     * file of its words in lower case joined by '_'.
     */
    public static String fileOf(String topic) {
        String t = topic.trim();
        if (t.toUpperCase().endsWith("_HTM")) {
            return t.substring(0, t.length() - 4).toLowerCase() + ".htm";
        }
        return t.toLowerCase().replaceAll("[^a-z0-9]+", "_") + ".htm";
    }

    /** Shows the help of the topic in the help window. */
    public void showHelp(String topic) {
        HelpSystem.instance().showFile(topic == null || topic.trim().isEmpty() ? fileName : fileOf(topic));
    }

    /** A "Help" link that shows the help of the topic when clicked. */
    public static Component createHelpLink(final String topic) {
        JLabel link = new JLabel("<html><u>Help</u></html>");
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                getInstance().showHelp(topic);
            }
        });
        return link;
    }

    /** A "Help" action that shows the help of the topic. */
    public static WindowAction createHelpAction(final String topic) {
        WindowAction action = new WindowAction("Help") {
            @Override
            public void perform(ActionEvent e) {
                getInstance().showHelp(topic);
            }
        };
        action.setIcon(Icons.HELP);
        return action;
    }

    /** A toolbar help button that shows this file in the help window. */
    public ToolbarItemComponent createButton() {
        WindowAction action = new WindowAction("Help") {
            @Override
            public void perform(ActionEvent e) {
                showHelp(null);
            }
        };
        return new ToolbarItemComponent(action, Icons.HELP, null);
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
