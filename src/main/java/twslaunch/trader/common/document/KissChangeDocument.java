package twslaunch.trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document of a combo editor. When it is not editable, typing changes nothing and only
 * setText, used when a choice is picked, replaces the text.
 */
public class KissChangeDocument extends ObservableDocument {

   private static final long serialVersionUID = 1L;

   private boolean editable = true;
   private boolean replacing;

   public boolean isEditable() {
      return editable;
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   /** Replaces the whole text, even when the document is not editable. */
   public void setText(String text) {
      replacing = true;
      try {
         replace(0, getLength(), text, null);
      } catch (BadLocationException e) {
         throw new IllegalStateException(e);
      } finally {
         replacing = false;
      }
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      if (editable || replacing) {
         super.insertString(offset, text, attributes);
      }
   }

   @Override
   public void remove(int offset, int length) throws BadLocationException {
      if (editable || replacing) {
         super.remove(offset, length);
      }
   }
}
