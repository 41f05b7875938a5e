package feature.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action of the header panel's button: runs the click action the panel was created with.
 */
class SidecarAddAction implements ActionListener {

  final SidecarHeaderPanel panel;

  SidecarAddAction(SidecarHeaderPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    Runnable action = SidecarHeaderPanel.clickActionOf(panel);
    if (action != null) {
      action.run();
    }
  }
}
