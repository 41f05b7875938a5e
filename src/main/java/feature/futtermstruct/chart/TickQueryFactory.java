package feature.futtermstruct.chart;

import solleza.xml.Query;

import jclient.Contract2;

import jutils.pattern.functor.Transformer2;

/**
 * Builds the tick history query of a contract for {@link TickDataQuery}.
 */
final class TickQueryFactory implements Transformer2<Contract2, Query> {
  @Override
  public Query apply(Contract2 contract) {
    return TickDataQuery.createQuery(contract);
  }
}
