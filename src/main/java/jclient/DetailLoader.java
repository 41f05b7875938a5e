package jclient;

import jfix.FixModelSummaryRequest;
import jfix.ProxyMessage;

/**
 * Loads the details of a model's holdings by symbol.
 */
class DetailLoader extends ModelSummaryLoader<QuoteDetailMap> {

    DetailLoader(ModelSummaryCache owner) {
        super(owner, FixModelSummaryRequest.DataType.DETAILS);
    }

    @Override
    QuoteDetailMap parse(ProxyMessage reply, String model) {
        return ModelSummaryCache.parseDetailsView(reply, model);
    }
}
