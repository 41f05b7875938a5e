/*
 * Re-applies the scale when the initial or subsequent size field changes, handing the event's
 * source, the panel's current values and the SIZE_INCREMENTED origin to a ScaleApplier. Nothing is
 * applied while the panel is updating, or when the event has no source, the edited size field is
 * blank, or the panel returns no values.
 */
package trader.order.entry.scale;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScaleChangeListener implements ChangeListener {

  final ScalePanel panel;

  private ScaleChangeListener(ScalePanel scalePanel) {
    panel = scalePanel;
  }

  @Override
  public void stateChanged(ChangeEvent ev) {
    if (ScalePanel.isUpdating(this.panel)) {
      return;
    }

    Component component = (Component) ev.getSource();
    if (component == null) {
      return;
    }

    String field = this.panel.initialSizeField.getValueText();
    String increment = this.panel.subsequentSizeField.getValueText();
    // Only the field that fired is checked for blank text, so a blank other size field does not
    // stop the apply.
    if (component == this.panel.initialSizeField && field.trim().length() == 0) {
      return;
    }
    if (component == this.panel.subsequentSizeField && increment.trim().length() == 0) {
      return;
    }

    ScaleValues values = ScalePanel.currentValues(this.panel);
    if (values == null) {
      return;
    }

    new ScaleApplier(this.panel, component, values,
        ScalePanel$OriginOfChange.SIZE_INCREMENTED).apply();
  }

  ScaleChangeListener(ScalePanel scalePanel, ScaleAccessTag tag) {
    this(scalePanel);
  }
}
