/*
 * Handles a click on a toggle toolbar button. It flips and stores the toggled state, sets the
 * divider panel's expansion to match and marks the panel checked when toggled on. It then
 * refreshes the icon and tooltip and repaints the body.
 */
package feature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener
{
  final ToggleToolbarButton state;
  final DividerComponent    panel;

  ToggleActionListener(final ToggleToolbarButton tb, final DividerComponent dc)
  {
    state = tb;
    panel = dc;
  }

  @Override
  public void actionPerformed(final ActionEvent e)
  {
    ToggleToolbarButton.setToggled(state, !ToggleToolbarButton.isToggled(state));
    ToggleToolbarButton.syncSettingOf(state);

    panel.setExpanded(ToggleToolbarButton.isToggled(state));
    if (ToggleToolbarButton.isToggled(state))
    {
      panel.setChecked(true);
    }

    ToggleToolbarButton.updateIconOf(state);
    ToggleToolbarButton.updateToolTipOf(state, panel.isExpanded());

    panel.refresh();
    panel.body().repaint();
  }
}
