package twslaunch.trader.common.document;

/**
 * Document for names and codes typed by the user, e.g. search terms, layout names or month codes:
 * it takes letters, digits and spaces only. Subclasses narrow or widen the set by overriding
 * {@link #isAcceptedChar(char)}.
 */
public class PortfolioObserver extends CharFilterDocument {

   private static final long serialVersionUID = 1L;

   /** The characters taken by default: ASCII letters, digits and the space. */
   public static final String ALLOWED_CHARS =
         "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ";

   /** Whether the character may be typed; by default one of {@link #ALLOWED_CHARS}. */
   protected boolean isAcceptedChar(char c) {
      return ALLOWED_CHARS.indexOf(c) >= 0;
   }

   @Override
   protected boolean isAllowedChar(char ch) {
      return isAcceptedChar(ch);
   }
}
