/*
 * Passes the input field's value to the handler on each action event, and passes null when reading
 * the value throws a ConfigurationException.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigurationException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener
{
   final ValueField input;
   final ClearingHandler listener;
   
   SelectionActionListener(ValueField aInput, ClearingHandler aListener)
   {
      input = aInput;
      listener = aListener;
   }

   public void actionPerformed(ActionEvent e)
   {
      try
      {
         listener.valueChanged(input.getValue());
      }
      catch (ConfigurationException h1)
      {
         // The handler gets null for an entry that cannot be read, so it must accept null.
         listener.valueChanged(null);
      }
   }
}
