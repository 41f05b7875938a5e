package lannovio;

/**
 * A window of a kind that the user may open only a limited number of.
 */
public interface IRestrictedWindow {

   /** The kinds of limited windows. */
   enum Type {
      MARKET_DEPTH_WINDOW,
      CLICK_TRADER_WINDOW
   }

   /** The kind of the window. */
   Type getWindowType();
}
