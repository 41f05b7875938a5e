package jtoolbar;

import feature.selector.SelectorEvent;
import feature.selector.SelectorListener;

/** Keeps a toolbar item's button pressed while the selector category it stands for is selected. */
class SelectorCategoryListener implements SelectorListener {
  private final ToolbarItemComponent component;

  SelectorCategoryListener(ToolbarItemComponent component) {
    this.component = component;
  }

  @Override
  public void onSelected(SelectorEvent event) {
    if (event.getCategory() == component.getKey()) {
      javax.swing.SwingUtilities.invokeLater(component::updateButtonUi);
    }
  }
}
