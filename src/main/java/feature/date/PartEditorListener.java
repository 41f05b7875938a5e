package feature.date;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Recolours a date part field each time its value changes, marking values out of the part's range.
 */
class PartEditorListener implements PropertyChangeListener {
  final DateTextField field;

  PartEditorListener(final DateTextField field) {
    this.field = field;
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    DateTextField.refreshBackground(field);
  }
}
