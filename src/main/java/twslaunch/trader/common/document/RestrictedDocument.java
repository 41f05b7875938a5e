package twslaunch.trader.common.document;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Text of at most maxLength characters (0 for no limit) of which subclasses accept each
 * character (acceptChar) and the whole entry (acceptText). In UPPER_CASE_MODE typed letters are
 * turned to upper case. Characters refused are dropped as they are typed or pasted.
 */
public abstract class RestrictedDocument extends JtsDocument {

   private static final long serialVersionUID = 1L;

   /** The characters go in as typed. */
   public static final int DEFAULT_MODE = 0;
   /** Letters are turned to upper case as they are typed. */
   public static final int UPPER_CASE_MODE = 1;

   private final int maxLength;
   private final int mode;
   private final boolean allowEmpty;

   /**
    * @param maxLength the longest text; 0 for no limit
    * @param mode DEFAULT_MODE or UPPER_CASE_MODE
    * @param allowEmpty whether an empty text counts as valid
    */
   protected RestrictedDocument(int maxLength, int mode, boolean allowEmpty) {
      this.maxLength = maxLength;
      this.mode = mode;
      this.allowEmpty = allowEmpty;
   }

   /** Whether the character may be typed. */
   protected boolean acceptChar(char ch) {
      return !Character.isISOControl(ch);
   }

   /** Whether the whole text is a valid entry. */
   protected boolean acceptText(String text) {
      return true;
   }

   /** Whether the character is one symbols and unit names are written with: a letter or . - / */
   protected static boolean isSymbol(char ch) {
      return Character.isLetter(ch) || ch == '.' || ch == '-' || ch == '/';
   }

   /** Whether the text now in the document is a valid entry. */
   public boolean hasValidText() {
      try {
         String text = getText(0, getLength());
         return text.isEmpty() ? allowEmpty : acceptText(text);
      } catch (BadLocationException e) {
         return false;
      }
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      if (text == null || text.isEmpty()) {
         return;
      }
      StringBuilder sb = new StringBuilder(text.length());
      for (char ch : text.toCharArray()) {
         if (acceptChar(ch)) {
            sb.append(ch);
         }
      }
      if (maxLength > 0) {
         int room = maxLength - getLength();
         if (sb.length() > room) {
            sb.setLength(Math.max(0, room));
         }
      }
      if (sb.length() == 0) {
         return;
      }
      String insert = mode == UPPER_CASE_MODE ? sb.toString().toUpperCase(Locale.ROOT) : sb.toString();
      super.insertString(offset, insert, attributes);
   }
}
