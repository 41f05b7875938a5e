package feature.livetv;

import javax.swing.JCheckBox;

/** A check box of the live TV player bound to the host whose controller it switches. */
class CheckBoxControl {
   CheckBoxControl(JCheckBox box, ControllerHost controller) {
      this.box = box;
      this.controller = controller;
   }

   /** Whether the check box is ticked. */
   boolean isSelected() {
      return box.isSelected();
   }

   final JCheckBox box;
   final ControllerHost controller;
}
