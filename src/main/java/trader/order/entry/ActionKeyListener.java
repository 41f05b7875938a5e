package trader.order.entry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ActionKeyListener extends KeyAdapter
{

   /** The owner. */
final EntryPanel owner;
   /** The action. */
   final Runnable action;

   /**
    * Instantiates a new action key listener.
    *
    * @param ownerObject
    *           the owner object
    * @param actionCode
    *           the action code
    */
   ActionKeyListener(EntryPanel ownerObject, Runnable actionCode)
   {
      this.owner = ownerObject;
      this.action = actionCode;
   }

   /* (non-Javadoc)
    * @see
    * java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent) */
   @Override
   public void keyReleased(final KeyEvent e)
   {
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
         action.run();
      else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
         action.run();
   }
}
