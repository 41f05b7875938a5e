/*
 * Swing action that, when fired, passes its stored impact window to the static show method of the
 * dashboard action.
 */
package feature.impact;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ImpactCloseAction extends AbstractAction {
  final ImpactWindow dashboard;

  ImpactCloseAction(ImpactWindow impactDashboardFrame) {
    dashboard = impactDashboardFrame;
  }

  public @Override void actionPerformed(ActionEvent event) {
    ShowImpactDashboardAction.showDashboard(dashboard);
  }

}
