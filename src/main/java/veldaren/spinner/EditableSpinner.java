package veldaren.spinner;

import javax.swing.text.Document;

/**
 * A spinner whose text the user edits freely; the text goes to the model when committed, and the
 * editor's text can be read and put back without committing it.
 */
public class EditableSpinner extends JtsSpinner {

  public EditableSpinner(final JtsSpinnerModel model) {
    super(model);
  }

  /** Takes the value as the spinner's value and shows it. */
  public void bindValue(final Object value) {
    revertTo(value);
  }

  /** The document of the editor's field, for listening to the user's typing. */
  public Document getEditorField() {
    return getDocument();
  }

  /** Puts the text in the editor without committing it. */
  public void setEditorText(final String text) {
    setText(text);
  }
}
