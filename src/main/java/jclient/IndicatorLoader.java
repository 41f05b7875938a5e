package jclient;

import jfix.FixModelSummaryRequest;
import jfix.ProxyMessage;

/**
 * Loads the indicators of a model's holdings by symbol.
 */
class IndicatorLoader extends ModelSummaryLoader<QuoteDetailMap> {

    IndicatorLoader(ModelSummaryCache owner) {
        super(owner, FixModelSummaryRequest.DataType.INDICATORS);
    }

    @Override
    QuoteDetailMap parse(ProxyMessage reply, String model) {
        return ModelSummaryCache.parseDetailsView(reply, model);
    }
}
