/*
 * Reports the field's value to the handler after every document change, whether an insertion, a
 * removal or an attribute change. A value that fails to read with a ConfigurationException is
 * reported as null, and all three callbacks do exactly the same thing.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigurationException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ValueDocumentListener implements DocumentListener
{
   final ValueField input;
   final ClearingHandler listener;

   ValueDocumentListener(ValueField aInput, ClearingHandler aListener)
   {
      input = aInput;
      listener = aListener;
   }

   public void changedUpdate(DocumentEvent e)
   {
      try
      {
         listener.valueChanged(input.getValue());
      }
      catch (ConfigurationException h)
      {
         // Null stands for text that cannot be read as a value.
         listener.valueChanged(null);
      }
   }

   public void insertUpdate(DocumentEvent e)
   {
      try
      {
         listener.valueChanged(input.getValue());
      }
      catch (ConfigurationException h)
      {
         listener.valueChanged(null);
      }
   }

   public void removeUpdate(DocumentEvent e)
   {
      try
      {
         // Replacing the whole text usually arrives as a removal and then an insertion, so the
         // handler can be called twice, the first time with the value of the emptied text.
         listener.valueChanged(input.getValue());
      }
      catch (ConfigurationException h)
      {
         listener.valueChanged(null);
      }
   }
}
