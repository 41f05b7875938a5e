package trader.order.entry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter
{
final EntryField target;
   final OrderEntryPanel owner;

   /**
    * Instantiates a new entry panel enter key listener.
    *
    * @param ownerObject
    *           the owner object
    * @param target
    *           the target
    */
   EnterKeyListener(OrderEntryPanel ownerObject, EntryField target)
   {
      this.owner = ownerObject;
      this.target = target;
   }

   /* (non-Javadoc)
    * @see
    * java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent) */
   @Override
   public void keyPressed(KeyEvent evt)
   {
      if(KeyEvent.VK_ENTER == evt.getKeyCode())
         OrderEntryPanel.submit(owner);
   }
}
