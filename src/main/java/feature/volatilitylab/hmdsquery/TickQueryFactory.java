/*
 * Builds a non-streaming tick-data Query from a QueryInput and applies the display filter. It also
 * updates the package-wide shared flag whenever StringUtils.checkState fails.
 */
package feature.volatilitylab.hmdsquery;

import solleza.xml.Query;

import jfix.FixUtils;

import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

final class TickQueryFactory implements Transformer2<QueryInput, Query> {
   @Override
   public Query apply(QueryInput input) {
      Query query = new Query();
      int flag = TimeSeriesClient.getFlagMask();
      query.setContractId(String.valueOf(input.getProduct().getContractId()));
      query.setSymbol(FixUtils.formatSymbol(input.getProduct().getSymbol(), input.getProduct().getSecType()));
      query.setExchange(input.getProduct().getExchange());
      query.setCurrency(input.getProduct().getCurrency());
      query.setSecType(input.getProduct().getSecType());
      query.setRight(input.getProduct().getRight());
      query.setDataType("TickData");
      query.setStep(input.getSettings().getStep());
      query.setSettings(input.getSettings());
      query.setStreaming(false);
      input.getOptions().applyTo(query);
      query.setUseRth(String.valueOf(true));
      query.applyHowToShow(input.getFilter(), true, true);
      // The shared flag becomes the mask plus one. From a zero flag this gives a nonzero flag,
      // after which getFlagMask returns zero and the flag-dependent checks in this package take
      // their other branches.
      if (!StringUtils.checkState()) {
         flag += 1;

         TimeSeriesClient.setSharedFlag(flag);
      }

      return query;
   }

}
