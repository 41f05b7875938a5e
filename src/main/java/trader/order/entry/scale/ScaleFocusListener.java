/*
 * Snapshots the panel's values when a field gains focus. On focus loss it takes them again and
 * syncs that component with them. Only if that component's value differs from the snapshot does it
 * apply the scale with the FOCUS_CHANGED origin.
 */
package trader.order.entry.scale;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ScaleFocusListener implements FocusListener {

  private ScaleValues focusStart;
  private ScaleValues focusEnd;
  final ScalePanel panel;

  ScaleFocusListener(ScalePanel scalePanel) {
    panel = scalePanel;
  }

  @Override
  public void focusGained(FocusEvent ev) {
    focusStart = ScalePanel.currentValues(panel);
  }

  @Override
  public void focusLost(FocusEvent ev) {
    Component component = ev.getComponent();
    if (component == null) {
      return;
    }
    focusEnd = ScalePanel.currentValues(panel);
    if (focusEnd == null) {
      return;
    }
    ScalePanel.syncValues(this.panel, component, focusEnd);
    if (!ScalePanel.hasChanged(this.panel, component, focusStart, focusEnd)) {
      return;
    }

    new ScaleApplier(panel, component, focusEnd,
                     ScalePanel$OriginOfChange.FOCUS_CHANGED).apply();
  }
}
