package twslaunch.veldaren.html;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Creates read-only HTML panes that look like labels: transparent, borderless, in a given font,
 * with their links reported to a listener.
 */
public class HtmlFactory {

    private static final HtmlFactory INSTANCE = new HtmlFactory();

    protected HtmlFactory() {
    }

    public static HtmlFactory getInstance() {
        return INSTANCE;
    }

    /** A pane showing the HTML (or plain text) in the font; link clicks go to the listener. */
    public JTextPane createPane(String html, Font font, HyperlinkListener listener) {
        JTextPane pane = new JTextPane();
        pane.setEditorKit(new HTMLEditorKit());
        pane.setEditable(false);
        pane.setOpaque(false);
        pane.setBorder(null);
        pane.setText(wrap(html));
        applyFont(pane, font);
        if (listener != null) {
            pane.addHyperlinkListener(listener);
        }
        return pane;
    }

    /** Makes the document's body use the font and the label color of the look. */
    protected static void applyFont(JTextPane pane, Font font) {
        Font f = font != null ? font : UIManager.getFont("Label.font");
        if (f == null || !(pane.getDocument() instanceof HTMLDocument)) {
            return;
        }
        Color color = UIManager.getColor("Label.foreground");
        String rgb = color == null ? "000000" : String.format("%06x", color.getRGB() & 0xFFFFFF);
        String rule = "body { font-family: '" + f.getFamily() + "'; font-size: " + f.getSize() + "pt; color: #" + rgb
                + (f.isBold() ? "; font-weight: bold" : "") + "; }";
        ((HTMLDocument) pane.getDocument()).getStyleSheet().addRule(rule);
        pane.setFont(f);
    }

    private static String wrap(String text) {
        if (text == null) {
            return "<html><body></body></html>";
        }
        return text.regionMatches(true, 0, "<html>", 0, 6) ? text : "<html><body>" + text + "</body></html>";
    }
}
