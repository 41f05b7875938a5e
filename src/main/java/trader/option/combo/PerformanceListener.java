/*
 * Action handler that opens the performance sidecar window over the combo panel's window, passing
 * the panel's GUI state and performance state. It then refreshes the combo manager once the window
 * has been shown.
 */
package trader.option.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.performance.PerformanceWindowLauncher;
import jutils.StringUtils;

class PerformanceListener implements ActionListener {
  final OptionComboPanel combo;

  PerformanceListener(OptionComboPanel fields) {
    combo = fields;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
                                          
    PerformanceWindowLauncher.showSidecarWindow(false, StringUtils.windowOf(combo ), OptionComboPanel.guiStateOf(combo), OptionComboPanel.performanceStateOf(combo));
    
    OptionComboPanel.managerOf(combo).refresh();
  }
}
