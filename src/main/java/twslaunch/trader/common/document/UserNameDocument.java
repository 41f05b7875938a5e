package twslaunch.trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * The text of a user name field: letters, digits and the characters . _ - @ only, at most
 * MAX_LENGTH of them. Other characters typed or pasted are dropped.
 */
public class UserNameDocument extends JtsDocument {

   private static final long serialVersionUID = 1L;

   /** The longest user name the field takes. */
   public static final int MAX_LENGTH = 32;

   public UserNameDocument() {
   }

   private static boolean isAllowed(char c) {
      return Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-' || c == '@';
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      if (text == null || text.isEmpty()) {
         return;
      }
      StringBuilder sb = new StringBuilder(text.length());
      for (char c : text.toCharArray()) {
         if (isAllowed(c)) {
            sb.append(c);
         }
      }
      int room = MAX_LENGTH - getLength();
      if (sb.length() > room) {
         sb.setLength(Math.max(0, room));
      }
      if (sb.length() > 0) {
         super.insertString(offset, sb.toString(), attributes);
      }
   }
}
