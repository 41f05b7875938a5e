package jclient;

import java.util.LinkedHashMap;

import feature.indicator.quotedetail.QuoteDetail;

/**
 * The details of a model's holdings by symbol, in the order the reply listed them.
 */
public class QuoteDetailMap extends LinkedHashMap<String, QuoteDetail> {

    private static final long serialVersionUID = 1L;
}
