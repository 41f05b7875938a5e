package norveza;

import jclient.Order;

import talnozo.MarketRules;

/** Rounds the prices of orders moved on the click trader's ladder to the ticks of their market. */
public class PriceRounder {

   /** The price on the nearest tick of the order's market; the price itself without market rules. */
   public double roundToTick(double price, Order order) {
      MarketRules rules = order == null ? null : order.getMarketRules();
      return rules == null || !rules.hasTicks() ? price : rules.roundToTick(price);
   }

   /** The price on the tick of the order's market above it (up) or below it; unchanged without rules. */
   public double adjust(double price, Order order, boolean up) {
      MarketRules rules = order == null ? null : order.getMarketRules();
      return rules == null || !rules.hasTicks() ? price : rules.roundPrice(price, up);
   }
}
