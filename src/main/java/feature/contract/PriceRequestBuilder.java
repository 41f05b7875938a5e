/*
 * Builds the common request from buildBase and adds the contract's price; RequestBuilder.plain
 * holds the shared instance.
 */
package feature.contract;

import jclient.Contract2;

import jfix.RequestBase;

final class PriceRequestBuilder extends RequestBuilder {
    PriceRequestBuilder() {
        super(null);
    }

    @Override
    public RequestBase build(final Contract2 c, Object context) {
        final RequestBase request = this.buildBase(c);
        request.setPrice(c.price());
        return request;
    }
}
