/*
 * Base for three request builders, each held in a shared static field, that fill a RequestBase
 * from a contract. buildBase copies symbol, security type, currency and exchange, and the
 * subclasses add price or quantity on top. None of the three reads the context argument.
 */
package feature.contract;

import jclient.Contract2;

import jfix.RequestBase;
import jfix.ColumnFilter;

public abstract class RequestBuilder {
    public static RequestBuilder plain = new PriceRequestBuilder();
    public static RequestBuilder quantity = new QuantityRequestBuilder();
    public static RequestBuilder basic = new BasicRequestBuilder();

    private RequestBuilder() {
    }

    public abstract RequestBase build(Contract2 order, Object context);

    protected RequestBase buildBase(Contract2 order) {
        RequestBase request = new RequestBase();
        request.setSymbol(order.symbol());
        request.setSecType(order.secType());
        request.setCurrency(order.currency());
        request.setExchange(order.exchange());
        // The conid is always 0 here, whatever the contract's own conid is.
        request.setConid(0);
        // Only options also ask for expired contracts.
        if (order.secType() == ColumnFilter.OPTION) {
            request.setIncludeExpired(true);
        }
        return request;
    }

    // Gives the builders in this package access to the private constructor.
    RequestBuilder(PriceRequestBuilder builder) {
        // Subclasses call super(null); the argument is never read, so null is enough.
        this();
    }
}
