/*
 * Builds the common request from buildBase and adds the contract's quantity;
 * RequestBuilder.quantity holds the shared instance.
 */
package feature.contract;

import jclient.Contract2;

import jfix.RequestBase;

final class QuantityRequestBuilder extends RequestBuilder {
    QuantityRequestBuilder() {
        super(null);
    }

    @Override
    public RequestBase build(final Contract2 c, Object context) {
        final RequestBase request = this.buildBase(c);
        request.setQuantity(c.quantity());
        return request;
    }
}
