/*
 * Keeps a toggle button in step with its divider panel. When the panel is no longer expanded, the
 * button is untoggled, stored and re-iconed; the tooltip always follows the expansion state.
 */
package feature.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleStateListener implements ChangeListener
{
  final ToggleToolbarButton state;
  final DividerComponent    panel;

  ToggleStateListener(final ToggleToolbarButton tb, final DividerComponent dc)
  {
    state = tb;
    panel = dc;
  }

  @Override
  public void stateChanged(final ChangeEvent e)
  {
    if (!panel.isExpanded())
    {
      panel.setExpanded(false);
      ToggleToolbarButton.setToggled(state, false);
      ToggleToolbarButton.syncSettingOf(state);
      ToggleToolbarButton.updateIconOf(state);
    }
    ToggleToolbarButton.updateToolTipOf(state, panel.isExpanded());
  }
}
