package feature.selector;

/**
 * The selector categories that column families answer to, so a column can be switched on or off
 * with the feature it belongs to.
 */
public final class SelectorCategories {

   /** Columns about where an order trades: they follow the routing features. */
   public static final SelectorCategory TRADING_EXCHANGE = SelectorCategory.ROUTING;

   private SelectorCategories() {
   }
}
