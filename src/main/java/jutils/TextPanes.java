package jutils;

import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Read-only text panes for instructions: HTML or plain text in a font.
 */
public final class TextPanes {
  private TextPanes() {
  }

  /** A read-only pane of the text (HTML when it starts with html), in the font; the content type may be given. */
  public static JTextPane create(String text, String contentType, Font font) {
    JTextPane pane = new JTextPane();
    pane.setContentType(contentType != null ? contentType : StringUtils.isHtml(text) ? "text/html" : "text/plain");
    pane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    pane.setFont(font != null ? font : defaultFont());
    pane.setText(text);
    pane.setEditable(false);
    pane.setOpaque(false);
    return pane;
  }

  public static Font defaultFont() {
    Font f = UIManager.getFont("Label.font");
    return f != null ? f : new Font(Font.DIALOG, Font.PLAIN, 12);
  }
}
