/*
 * Sends the field's current value to the handler whenever an action event fires, and sends null
 * when reading it throws a ConfigurationException.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigurationException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueActionListener implements ActionListener
{
   final ValueField input;
   final ClearingHandler listener;

   ValueActionListener(ValueField aInput, ClearingHandler aListener)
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
         // Null marks a value that failed to read, so the handler must accept it.
         listener.valueChanged(null);
      }
   }
}
