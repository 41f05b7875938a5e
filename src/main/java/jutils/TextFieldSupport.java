package jutils;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Common set-up of text fields.
 */
public final class TextFieldSupport {
  private TextFieldSupport() {
  }

  /** Selects the field's text when it gets focus, for overtyping. */
  public static void initialize(JTextField field) {
    field.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        field.selectAll();
      }
    });
  }

  /** Makes the field edit the document. */
  public static void bindDocument(JTextField field, Document document) {
    if (document != null && field.getDocument() != document) {
      field.setDocument(document);
    }
  }
}
