/*
 * Caps the text length and can upper-case input: insertString changes the case first, then cuts
 * the insert to the room left and hands the rest to JtsDocument, which marks the document dirty.
 */
package twslaunch.trader.common.document;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Free text of at most maxLength characters (0 for no limit), turned to upper case as typed
 * when upperCase is set.
 */
public class PlainTextDocument extends JtsDocument {

   private static final long serialVersionUID = 1L;

   private final int maxLength;
   private final boolean upperCase;

   public PlainTextDocument(int maxLength, boolean upperCase) {
      this.maxLength = maxLength;
      this.upperCase = upperCase;
   }

   public int getMaxLength() {
      return maxLength;
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      if (text == null || text.isEmpty()) {
         return;
      }
      // Locale.ROOT keeps the upper-casing the same whatever the default locale is.
      String insert = upperCase ? text.toUpperCase(Locale.ROOT) : text;
      if (maxLength > 0) {
         // The room counts the whole text, wherever the offset lies: with maxLength 5 and 3
         // characters held, pasting "abcd" inserts only "ab".
         int room = maxLength - getLength();
         if (room <= 0) {
            return;
         }
         if (insert.length() > room) {
            insert = insert.substring(0, room);
         }
      }
      super.insertString(offset, insert, attributes);
   }
}
