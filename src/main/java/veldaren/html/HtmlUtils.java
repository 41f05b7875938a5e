package veldaren.html;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.View;

/** Measures HTML text as a Swing text pane lays it out. */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /** The size the HTML text takes in the font when wrapped at the width. */
    public static Dimension preferredSize(String html, Font font, int width) {
        JEditorPane pane = new JEditorPane("text/html", html == null ? "" : html);
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        if (font != null) {
            pane.setFont(font);
        }
        View root = pane.getUI().getRootView(pane);
        root.setSize(Math.max(1, width), Integer.MAX_VALUE);
        int height = (int) Math.ceil(root.getPreferredSpan(View.Y_AXIS));
        return new Dimension(Math.max(1, width), height);
    }
}
