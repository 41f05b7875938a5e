/*
 * Handles actions on a checkbox control. Each action finds the PlayerController for the checkbox's
 * controller through ControllerHost and passes it a checked value.
 */
package feature.livetv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class CheckBoxActionListener implements ActionListener {
   CheckBoxActionListener(CheckBoxControl checkBoxControl, ControllerHost controllerHost) {
      checkBox = checkBoxControl;
      host = controllerHost;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      StringUtils[] markers = PlayerController.state();
      PlayerController controller = ControllerHost.controllerOf(checkBox.controller);
      boolean selected = checkBox.isSelected();
      // With null state markers, the value passed on is the opposite of the current selection, so
      // a selected box sets unchecked.
      if (markers == null) {
         selected = !selected;
      }
      controller.setChecked(selected);
   }

   final ControllerHost host;
   final CheckBoxControl checkBox;
}
