/*
 * Builds a non-streaming deep-book Query from a QueryRequest. Unlike the bar and tick factories,
 * it mixes two products: contract id, sec type and right come from the input product, while
 * symbol, exchange, currency and the attached contract come from the request's own product. The
 * request label becomes the step.
 */
package feature.volatilitylab.hmdsquery;

import solleza.xml.Filter;
import solleza.xml.Query;

import jfix.FixUtils;

import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

final class DeepBookQueryFactory implements Transformer2<QueryRequest, Query> {
   @Override
   public Query apply(QueryRequest request) {
      Query query = new Query();
      int flag = TimeSeriesClient.getFlagMask();
      query.setContractId(String.valueOf(request.getInputProduct().getContractId()));
      query.setSymbol(FixUtils.formatSymbol(request.getProduct().getSymbol(), request.getProduct().getSecType()));
      query.setExchange(request.getProduct().getExchange());
      query.setCurrency(request.getProduct().getCurrency());
      query.setSecType(request.getInputProduct().getSecType());
      query.setRight(request.getInputProduct().getRight());
      query.setContract(request.getProduct());
      query.setDataType("DeepBookData");
      query.setStep(request.getLabel());
      query.setSettings(request.getSettings());
      query.setStreaming(false);
      request.getOptions().applyTo(query);
      query.setUseRth(String.valueOf(true));
      Query result = query;
      // A nonzero mask means the shared flag is zero. Only then is the display filter applied, and
      // a filter over the requested field names is set when the list is not empty.
      if (flag != 0) {
         result.applyHowToShow(request.getFilter(), true, true);
         if (!request.getFields().isEmpty()) {
            query.setFilter(Filter.of(request.getFields()));
         }

         result = query;
      }

      // A zero mask means the shared flag is nonzero, and the query is returned without either
      // filter step above.
      if (flag == 0) {
         StringUtils.setState(StringUtils.nextState());
      }

      return result;
   }

}
