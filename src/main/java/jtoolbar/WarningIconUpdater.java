package jtoolbar;

import veldaren.StatusButton;

import jutils.Listener;
import jutils.StringUtils;

/**
 * Listener that updates the warning icon shown on the toolbar.
 */
class WarningIconUpdater implements Listener<Void> {

  private static final String WARNING_MARK = "!";
  private final StatusButton button;
  private final ToolbarBase toolbar;

  /**
   * Constructs the listener for a warning button.
   *
   * @param button button to update
   * @param toolbar toolbar that should be revalidated and repainted
   */
  public WarningIconUpdater(StatusButton button, ToolbarBase toolbar) {
    this.button = button;
    this.toolbar = toolbar;
  }

  /**
   * Updates the warning indicator from the client state.
   *
   * @param u unused event payload
   */
  @Override
  public void onEvent(Void u) {
    int[] flags = ToolbarButton.getFlags();
    if (flags != null) {
      // A resolved main window state clears and hides the warning mark; any other state shows "!".
      if (ToolbarItem.getGameEngine().getMainWindow().getWindowState().isResolved()) {
        this.button.setStatusText(StringUtils.DEFAULT_TEXT);
        this.button.setStatusVisible(false);
        if (flags == null) {
          this.button.setStatusText(WARNING_MARK);
          this.button.setStatusVisible(true);
        }
      } else {
        this.button.setStatusText(WARNING_MARK);
        this.button.setStatusVisible(true);
      }
    } else {
      // With null flags the indicator is made visible without its text being set.
      this.button.setStatusVisible(true);
    }
    this.toolbar.revalidate();
    this.toolbar.repaint();
  }
}
