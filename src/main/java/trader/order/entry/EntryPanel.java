package trader.order.entry;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Panel of order entry fields. A field can be given an action that runs when Enter or Escape is
 * released in it.
 */
class EntryPanel extends JPanel
{
   /**
    * Runs the action when Enter or Escape is released in the field.
    *
    * @param field
    *           the entry field
    * @param action
    *           the action to run
    */
   void addActionKey(Component field, Runnable action)
   {
      field.addKeyListener(new ActionKeyListener(this, action));
   }
}
