package feature.fyi;

import java.util.Comparator;

/**
 * The announcement types, filed by code and listed in the given order (by name for the session's
 * store); no type is ever selected.
 */
class FyiTypeStore<T extends FyiType, K> extends FyiStore<T, K> {

   FyiTypeStore(KeyFunction<T, K> keyFn, Comparator<T> order) {
      super(keyFn, order, null);
   }
}
