package feature.fyi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Values filed by key, listed in the store's order (for items and alerts: newest first). A value
 * added under a key already filed replaces the old one.
 */
class FyiStore<T, K> {

   private final KeyFunction<T, K> keyFn;
   private final Comparator<T> order;
   private final Predicate<T> selection;
   private final Map<K, T> values = new LinkedHashMap<>();

   FyiStore(KeyFunction<T, K> keyFn, Comparator<T> order, Predicate<T> selection) {
      this.keyFn = keyFn;
      this.order = order;
      this.selection = selection;
   }

   /** The items of the session, newest first; the selected one is the one the user opened. */
   static FyiStore<FyiItem, String> createItemStore() {
      return new FyiStore<>(new ItemKeyFunction(), Comparator.comparingLong(FyiItem::getTime).reversed(), FyiItem::isSelected);
   }

   /** The announcement types, by name. */
   static FyiTypeStore<FyiType, String> createTypeStore() {
      return new FyiTypeStore<>(new TypeKeyFunction(), Comparator.comparing(FyiType::toString, String.CASE_INSENSITIVE_ORDER));
   }

   /** The alerts, newest first. */
   static FyiStore<FyiAlert, String> createAlertStore() {
      return new FyiStore<>(new AlertKeyFunction(), Comparator.comparingLong(FyiAlert::getTime).reversed(), null);
   }

   /** The value filed under the key, or null. */
   synchronized T get(K key) {
      return key == null ? null : this.values.get(key);
   }

   /** Files the value under its key. */
   synchronized void add(T value) {
      this.values.put(this.keyFn.keyOf(value), value);
   }

   /** A copy of the values in the store's order; later additions first among equals. */
   synchronized List<T> getAll() {
      List<T> all = new ArrayList<>(this.values.values());
      Collections.reverse(all);
      if (this.order != null) {
         all.sort(this.order);
      }
      return all;
   }

   /** The first value in the store's order, or null when the store is empty. */
   synchronized T getNewest() {
      List<T> all = getAll();
      return all.isEmpty() ? null : all.get(0);
   }

   /** The value marked selected, or null when none is or the store keeps no selection. */
   synchronized T getSelected() {
      if (this.selection == null) {
         return null;
      }
      for (T value : getAll()) {
         if (this.selection.test(value)) {
            return value;
         }
      }
      return null;
   }
}
