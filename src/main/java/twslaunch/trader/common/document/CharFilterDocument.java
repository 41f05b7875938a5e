package twslaunch.trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document that takes only the characters its test allows; text inserted or pasted keeps the
 * allowed characters and drops the rest. Subclasses override isAllowed (or isAllowedChar).
 */
public class CharFilterDocument extends JtsDocument {

   private static final long serialVersionUID = 1L;

   /** Whether the character may be typed; by default the same as isAllowedChar. */
   protected boolean isAllowed(char ch) {
      return isAllowedChar(ch);
   }

   /** Whether the character may be typed; every printable character by default. */
   protected boolean isAllowedChar(char ch) {
      return !Character.isISOControl(ch);
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      if (text == null || text.isEmpty()) {
         return;
      }
      StringBuilder kept = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++) {
         char ch = text.charAt(i);
         if (isAllowed(ch)) {
            kept.append(ch);
         }
      }
      if (kept.length() > 0) {
         super.insertString(offset, kept.toString(), attributes);
      }
   }
}
