package trader.order.entry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelPressListener extends MouseAdapter
{
   final OptionsPanel owner;

   /**
    * Instantiates a new panel press listener.
    *
    * @param options
    *           the options
    */
   PanelPressListener(OptionsPanel options)
   {
      owner = options;
   }

   /* (non-Javadoc)
    * @see
    * java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent) */
   @Override
   public void mousePressed(MouseEvent e)
   {
      OptionsPanel.getPanel(owner).getModel().refresh();
   }
}
