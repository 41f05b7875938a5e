package twslaunch.trader.common.document;

/**
 * Text whose content may be completed by a lookup: it remembers how many characters the user
 * typed before the completion replaced them, so the completed rest can be selected.
 */
public class TextDocument extends JtsDocument {

   private static final long serialVersionUID = 1L;

   private int insertLength;

   /** How many of the characters at the start the user typed; 0 when nothing was completed. */
   public int getInsertLength() {
      return insertLength;
   }

   public void setInsertLength(int insertLength) {
      this.insertLength = Math.max(0, insertLength);
   }

   /** Whether the text goes on past what the user typed. */
   public boolean isCompleted() {
      return insertLength > 0 && insertLength < getLength();
   }
}
