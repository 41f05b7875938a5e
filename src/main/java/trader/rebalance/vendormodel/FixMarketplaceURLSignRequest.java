package trader.rebalance.vendormodel;

import jfix.FixComponent;

/**
 * Request to sign a marketplace link: the request id the answer carries back and the link.
 */
class FixMarketplaceURLSignRequest extends FixComponent {

    private final int requestId;
    private final String url;

    FixMarketplaceURLSignRequest(int requestId, String url) {
        this.requestId = requestId;
        this.url = url;
    }

    @Override
    public String getRequestId() {
        return String.valueOf(requestId);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeFix(StringBuffer out) {
        putField(out, 6383, requestId);
        putField(out, 6384, url);
    }

    @Override
    public String toString() {
        return "FixMarketplaceURLSignRequest: id=" + requestId + ", url=" + url;
    }
}
