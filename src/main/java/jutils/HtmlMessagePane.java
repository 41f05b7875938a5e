package jutils;

import feature.marketdata.client.HtmlFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import veldaren.html.HtmlColors;
import veldaren.plaf.ThemeManager;
import trader.common.ColorUtils;
import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.ListenerBinder;

public class HtmlMessagePane extends JTextPane {
    public static final int MAX_WIDTH = 500;

    private boolean loaded = false;

    private final HyperlinkListener linkListener = new LinkHandler(this);

    public HyperlinkListener getLinkListener() {
        return linkListener;
    }

    /**
     * Invokes HtmlMessagePane(text, null, null)
     * @param text 
     * @see #HtmlMessagePane(String, Map, Color)
     */
    public HtmlMessagePane(String text) {
        this(text, null, null);
    }

    /**
     * <pre>
     * if text starts with html
     *      sets kit to html editor kit and honors display properties
     *      if background is specified, sets panel bg
     *      loads HTML with text and whether background is not null
     *      if map is not null nor empty, wires a mapped link handler
     *      else the regular one
     * else
     *      sets the text as plain text
     * 
     * @param text
     * @param listener
     * @param backround
     * </pre> 
     */
    public HtmlMessagePane(String text, Map<String, ActionListener> listener, Color backround) {
        // Only text starting exactly with "<html>" is treated as HTML (case and leading spaces
        // matter). Null goes to the plain-text path.
        boolean isHtml = (text != null) && (text.startsWith("<html>"));
        if (isHtml) {
        	// Wraps only text that is not already wrapped.
        	String html = HtmlFormatter.isWrapped(text) ? text : HtmlFormatter.wrap(text);
            setEditorKit(new HTMLEditorKit());
            // Makes the HTML use the component's font and foreground instead of the kit defaults.
            putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
            if (backround != null) {
                // Must precede loadHtml, since the link style is adjusted against the current
                // background.
                setBackground(backround);
            }
            loadHtml(this, html, backround != null);
            HyperlinkListener listener2 = linkListener;
            // A non-empty map replaces the default handler. Exactly one hyperlink listener is
            // added either way.
            if ((listener != null) && !listener.isEmpty()) {
                listener2 = new MappedLinkHandler(this, listener, html);
            }
            addHyperlinkListener(listener2);
        } else {
            setText(CollectionUtils.toPlainText(text));
        }
    }

    /**
     * Recurses through the child components of a container
     */
    private void styleTree(Component comp) {
        final boolean doSup = BaseDialog.isNormalFlow();
        // In the normal flow this recurses through every descendant, stopping at non-containers.
        if (doSup) {
            if (!(comp instanceof Container)) {
                return;
            }
        }
        Component[] children = ((Container) comp).getComponents();
        for (int index = 0, length = children.length; index < length; index++) {
            Component component = children[index];
            styleTree(component);
            if (!doSup) {
                break;
            }
        }
    }

    private static void loadHtml(JTextPane textPane, String text, boolean voiceOverride) {
        StringReader strReader = new StringReader(text);
        try {
            // Reading into a fresh HTMLDocument replaces the pane's content. Any failure is logged
            // and the constructor still completes.
            HTMLDocument doc = new HTMLDocument();
            textPane.read(strReader, doc);

            // Link styling is added when the theme asks for it or the caller gave a background.
            if (ThemeManager.getInstance().needsLinkStyling() || voiceOverride) {
                addStyleSheet2(textPane);
            }
        } catch (Exception ex) {
            StringUtils.logError("Unable to load message document", ex);
        }
    }

    /**
     * The document must be an HTMLDocument. The link color depends on the pane's current
     * background and font size, so set those first.
     */
    public static void addStyleSheet2(JTextPane textPane) {
        StyleSheet styleSheet = new StyleSheet();
        styleSheet.addRule(HtmlColors.linkRule(ColorUtils.adjustForBackground(ListenerBinder.resolve(UIManager
                .getColor("NewsHTMLContentPanelHtmlLink.foreground")), textPane.getBackground(), textPane
                .getFont().getSize())));
        ((HTMLDocument) textPane.getDocument()).getStyleSheet().addStyleSheet(styleSheet);
    }

    static boolean isLoaded(HtmlMessagePane editor) {
        return editor.loaded;
    }

    static boolean setLoaded(HtmlMessagePane editor, boolean newVal) {
        // Returns the value just stored.
        return editor.loaded = newVal;
    }
}
