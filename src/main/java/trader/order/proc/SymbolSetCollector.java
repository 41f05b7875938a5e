/*
 * Collects, for one client order, the value reported for it. When guard() returns null, a
 * non-empty value with a non-empty group key is recorded in namesByKey. The order's symbol then
 * goes into the set for that key in setsByKey and into allSymbols. Orders that lack a value or a
 * key are filed under BASE.
 */
package trader.order.proc;

import feature.xmlalgo.OrderValueCollector;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jclient.Order;

import jutils.StringUtils;

class SymbolSetCollector implements OrderValueCollector {
   final Order client;
   final Map namesByKey;
   final Map setsByKey;
   final Set allSymbols;
   final OrderTransmitter owner;

   SymbolSetCollector(OrderTransmitter owner, final Order client, final Map namesByKey, final Map setsByKey, final Set allSymbols) {
      this.owner = owner;
      this.client = client;
      this.namesByKey = namesByKey;
      this.setsByKey = setsByKey;
      this.allSymbols = allSymbols;
   }

   @Override
   public Order getClient() {
      return client;
   }

   @Override
   public void collect(String value) {
      StringUtils[] guard = PromoAction.guard();
      String key = client.groupKey();
      if (guard == null) {
         if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(key)) {
            // A later value for the same key replaces the earlier name.
            this.namesByKey.put(key, value);
         } else {
            // orders without a usable key are grouped together
            key = "BASE";
         }
      } else {
         key = value;
      }

      Set set = (Set) this.setsByKey.get(key);
      Set target = set;
      if (guard == null) {
         // The per-key set is created on first use. Example: two orders with key K and symbols A
         // and B leave K mapped to {A, B} and allSymbols holding {A, B}.
         if (target == null) {
            set = new HashSet<>();
            this.setsByKey.put(key, set);
         }
         set.add(this.client.getSymbol());
         target = this.allSymbols;
      }

      target.add(this.client.getSymbol());
   }
}
