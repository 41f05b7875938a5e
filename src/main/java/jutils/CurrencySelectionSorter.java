package jutils;

import java.util.Comparator;

import jutils.pattern.functor.Transformer2;

/**
 * Orders values by a key taken from each of them.
 */
class CurrencySelectionSorter<V, K> implements Comparator<V> {
  private final Transformer2<V, K> keyOf;
  private final Comparator<K> keyOrder;

  CurrencySelectionSorter(Transformer2<V, K> keyOf, Comparator<K> keyOrder) {
    this.keyOf = keyOf;
    this.keyOrder = keyOrder;
  }

  @Override
  public int compare(V a, V b) {
    return keyOrder.compare(keyOf.apply(a), keyOf.apply(b));
  }
}
