package veldaren.wintab.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The subscribe button of a service subscribe panel: a click starts the subscription.
 */
class TargetActionListener implements ActionListener
{
  private final ServiceSubscribePanel panel;

  TargetActionListener(final ServiceSubscribePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent e)
  {
    ServiceSubscribePanel.triggerSubscribe(panel);
  }
}
