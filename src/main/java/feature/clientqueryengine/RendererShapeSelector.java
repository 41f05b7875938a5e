package feature.clientqueryengine;

/**
 * The order fields of a stored client query payload, as they appear in its JSON params object.
 */
class RendererShapeSelector {

    private String accountId;
    private String orderId;
    private String secType;
    private String exchange;
    private String conid;
    private String orderTotal;
    private String currency;

    static String getAccountId(RendererShapeSelector p) {
        return p.accountId;
    }

    static void setAccountId(RendererShapeSelector p, String accountId) {
        p.accountId = accountId;
    }

    static String getOrderId(RendererShapeSelector p) {
        return p.orderId;
    }

    static void setOrderId(RendererShapeSelector p, String orderId) {
        p.orderId = orderId;
    }

    static String getSecType(RendererShapeSelector p) {
        return p.secType;
    }

    static void setSecType(RendererShapeSelector p, String secType) {
        p.secType = secType;
    }

    static String getExchange(RendererShapeSelector p) {
        return p.exchange;
    }

    static void setExchange(RendererShapeSelector p, String exchange) {
        p.exchange = exchange;
    }

    static String getConid(RendererShapeSelector p) {
        return p.conid;
    }

    static void setConid(RendererShapeSelector p, String conid) {
        p.conid = conid;
    }

    static String getOrderTotal(RendererShapeSelector p) {
        return p.orderTotal;
    }

    static void setOrderTotal(RendererShapeSelector p, String orderTotal) {
        p.orderTotal = orderTotal;
    }

    static String getCurrency(RendererShapeSelector p) {
        return p.currency;
    }

    static void setCurrency(RendererShapeSelector p, String currency) {
        p.currency = currency;
    }
}
