/*
 * A sequence of derivative contracts whose exchange type is taken from its first element, or is
 * EMPTY when it has none; newEmpty produces another DerivativeList.
 */
package feature.derivatives;

import java.util.Collection;

import jfix.ColumnFilter;

import jsecdef.ComboSequence;

public class DerivativeList extends ComboSequence<DerivativeContract> {
  public DerivativeList() {
    super();
  }

  public DerivativeList(Collection<DerivativeContract> collection) {
    super(collection);
  }

  @Override
  public ColumnFilter getExchangeType() {
    return this.size() == 0
        ? ColumnFilter.EMPTY
        : this.get(0).getType();
  }

  @Override
  public ComboSequence<DerivativeContract> newEmpty() {
    return new DerivativeList();
  }
}
