/*
 * On each property change, puts the new value as text into the tooltip's content panel, sets
 * expanded to the inverse of the model's hidden flag, then calls block on the tooltip.
 */
package feature.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelBindingListener implements PropertyChangeListener {
  final ClearingHandler model;
  final ESGDisplayConfig tooltip;

  ModelBindingListener(ESGDisplayConfig config, ClearingHandler handler) {
    this.tooltip = config;
    this.model = handler;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    // The new value must be a String or null, or the cast throws ClassCastException.
    ESGDisplayConfig.contentOf(tooltip).setText5((String) e.getNewValue());
    ESGDisplayConfig.contentOf(tooltip).setExpanded(!this.model.isHidden());
    ESGDisplayConfig.block(tooltip);
  }
}
