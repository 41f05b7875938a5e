/*
 * Builds a request with only the common contract fields from buildBase, adding no price or
 * quantity.
 */
package feature.contract;

import jclient.Contract2;

import jfix.RequestBase;

final class BasicRequestBuilder extends RequestBuilder {
    BasicRequestBuilder() {
        super(null);
    }

    @Override
    public RequestBase build(final Contract2 c, Object context) {
        final RequestBase request = this.buildBase(c);
        return request;
    }
}
