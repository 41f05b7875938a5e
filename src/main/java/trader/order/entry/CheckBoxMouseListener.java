package trader.order.entry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

class CheckBoxMouseListener extends MouseAdapter
{
final OrderOwner owner;
   final JCheckBox checkBox;

   /**
    * Instantiates a new check box mouse listener.
    *
    * @param orderOwner
    *           the order owner
    * @param box
    *           the check box to toggle
    */
   CheckBoxMouseListener(OrderOwner orderOwner, JCheckBox box)
   {
      owner = orderOwner;
      checkBox = box;
   }

   /* (non-Javadoc)
    * @see
    * java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent) */
   @Override
   public void mouseClicked(MouseEvent e)
   {
      checkBox.setSelected(!checkBox.isSelected());
   }
}
