package twslaunch.trader.common.document;

/**
 * Free text of at most maxLength characters, e.g. a name; what is typed or pasted beyond the
 * limit is dropped. With upperCase, letters are turned to upper case as they are typed.
 */
public class LimitedLengthDocument extends RestrictedDocument {

   private static final long serialVersionUID = 1L;

   /**
    * @param maxLength the longest text; 0 for no limit
    * @param upperCase whether letters are turned to upper case
    */
   public LimitedLengthDocument(int maxLength, boolean upperCase) {
      super(maxLength, upperCase ? UPPER_CASE_MODE : DEFAULT_MODE, true);
   }
}
