package trader.order.entry;

import java.awt.Component;

import javax.swing.JCheckBox;

/**
 * Owner of the option check boxes of an order entry panel. A label or other component next to a
 * check box can be made to toggle it when clicked.
 */
class OrderOwner
{
   /**
    * Makes a click on the component toggle the check box.
    *
    * @param component
    *           the clickable component, usually the box's label
    * @param box
    *           the check box to toggle
    */
   void toggleOnClick(Component component, JCheckBox box)
   {
      component.addMouseListener(new CheckBoxMouseListener(this, box));
   }
}
