/*
 * Builds a non-streaming bar-data Query from a QueryInput. Contract fields come from the product,
 * step and settings come from the settings key, and period and alignment come from the options.
 * The display filter is applied last, with the same final argument as the tick factory but a
 * different middle one.
 */
package feature.volatilitylab.hmdsquery;

import solleza.xml.Query;

import jfix.FixUtils;

import jutils.pattern.functor.Transformer2;

final class BarQueryFactory implements Transformer2<QueryInput, Query> {
   @Override
   public Query apply(QueryInput input) {
      Query query = new Query();
      query.setContractId(String.valueOf(input.getProduct().getContractId()));
      query.setSymbol(FixUtils.formatSymbol(input.getProduct().getSymbol(), input.getProduct().getSecType()));
      query.setExchange(input.getProduct().getExchange());
      query.setCurrency(input.getProduct().getCurrency());
      query.setSecType(input.getProduct().getSecType());
      query.setRight(input.getProduct().getRight());
      query.setDataType("BarData");
      query.setStep(input.getSettings().getStep());
      query.setSettings(input.getSettings());
      query.setStreaming(false);
      // QueryOptions.applyTo needs a non-null period and alignment, so incomplete options fail
      // here.
      input.getOptions().applyTo(query);
      query.setUseRth(String.valueOf(true));
      query.applyHowToShow(input.getFilter(), false, true);
      return query;
   }

}
