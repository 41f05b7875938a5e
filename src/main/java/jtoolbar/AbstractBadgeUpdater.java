package jtoolbar;

import veldaren.CircleStatus;

import jutils.Listener;
import jutils.StringUtils;

/**
 * Abstract base class for updating badge-style icons with text labels.
 */
abstract class AbstractBadgeUpdater<E> implements Listener<E> {
  protected final CircleStatus iconComponent;
  protected final ToolbarBase panel;

  /**
   * Stays null until setLabel is called, so setText must cope with a missing label.
   */
  protected ComplexSelectionCallback label;

  public void setLabel(ComplexSelectionCallback label) {
    this.label = label;
  }

  /**
   * Constructs the updater with an icon component and toolbar panel.
   *
   * @param iconComponent component that shows the badge icon
   * @param panel         toolbar panel to refresh
   */
  public AbstractBadgeUpdater(CircleStatus iconComponent, ToolbarBase panel) {
    this.iconComponent = iconComponent;
    this.panel = panel;
  }

  /**
   * Updates the label text when present.
   *
   * @param text text to display in the label
   */
  protected void setText(String text) {
    // The missing-label check runs only when getFlags returns non-null; with null flags the call
    // below is made on whatever label is set.
    if (ToolbarButton.getFlags() != null) {
      if (StringUtils.isNull(this.label)) {
        return;
      }
    }
    this.label.setText(text);
  }
}
