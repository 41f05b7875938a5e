package twslaunch.trader.common.document;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document for typed codes such as symbols and security types: letters are taken in upper case
 * and control characters are dropped.
 */
public class InputDocument extends CharFilterDocument {

   private static final long serialVersionUID = 1L;

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      super.insertString(offset, text == null ? null : text.toUpperCase(Locale.ROOT), attributes);
   }
}
