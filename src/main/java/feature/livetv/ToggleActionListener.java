package feature.livetv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class ToggleActionListener implements ActionListener {
   ToggleActionListener(ToggleControl toggleControl, ControllerHost controllerHost) {
      toggle = toggleControl;
      host = controllerHost;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      StringUtils[] markers = PlayerController.state();
      ToggleControl toggle = this.toggle;
      // When state() returns null the toggle is flipped. Otherwise it keeps the state it already
      // has.
      boolean on = ToggleControl.isOn(this.toggle);
      if (markers == null) {
         on = !on;
      }
      toggle.setOn(on);
   }

   final ControllerHost host;
   final ToggleControl toggle;
}
