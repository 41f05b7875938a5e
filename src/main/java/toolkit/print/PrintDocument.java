package toolkit.print;

import java.awt.Component;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JEditorPane;

import ji18n.Language;

import jutils.StringUtils;

/**
 * The HTML text a print dialog sends to the printer, shows in its preview or saves to a file.
 * Dialogs fill it in createContent, one piece of HTML body after the other.
 */
public class PrintDocument {
  private final StringBuilder body = new StringBuilder();

  /** Adds a piece of HTML to the end of the body. */
  public void append(String html) {
    if (html != null) {
      body.append(html);
    }
  }

  /** Removes all content. */
  public void clear() {
    body.setLength(0);
  }

  public boolean isEmpty() {
    return body.length() == 0;
  }

  /** The whole page: the body wrapped in html and body tags. */
  public String getHtml() {
    return "<html><body>" + body + "</body></html>";
  }

  /** A read-only pane that renders the page, for the preview and for printing. */
  public JEditorPane createView() {
    JEditorPane pane = new JEditorPane("text/html", getHtml());
    pane.setEditable(false);
    return pane;
  }

  /** Pages of the rendered page, as the printer job takes them. */
  public Printable getPrintable() {
    JEditorPane pane = createView();
    // the pane lays out its text only once it has a size
    pane.setSize(pane.getPreferredSize());
    return pane.getPrintable(null, null);
  }

  /**
   * Writes the page to the file in UTF-8. A failure is logged and shown over the parent, and gives
   * false.
   */
  public boolean saveAs(Component parent, File file) {
    try {
      Files.write(file.toPath(), getHtml().getBytes(StandardCharsets.UTF_8));
      return true;
    }
    catch (IOException | RuntimeException e) {
      StringUtils.log("Can't save " + file + " - " + e);
      StringUtils.showErrorMessage(parent, Language.getString("Printing_error"));
      return false;
    }
  }
}
