package twslaunch.trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain text document that remembers whether its text was changed since it was last marked
 * clean, so a form knows which fields to validate and store.
 */
public class JtsDocument extends PlainDocument {

   private static final long serialVersionUID = 1L;

   private boolean dirty;

   public boolean isDirty() {
      return dirty;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      super.insertString(offset, text, attributes);
      if (text != null && !text.isEmpty()) {
         dirty = true;
      }
   }

   @Override
   public void remove(int offset, int length) throws BadLocationException {
      super.remove(offset, length);
      if (length > 0) {
         dirty = true;
      }
   }

   /** The whole text. */
   public String getText() {
      try {
         return getText(0, getLength());
      } catch (BadLocationException e) {
         return "";
      }
   }
}
