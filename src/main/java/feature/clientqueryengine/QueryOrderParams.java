/*
 * Holds the seven order fields of a stored payload's params object, as QueryMessageEnvelope
 * carries them through getParams and setParams. Each field is reached only by a static getter and
 * setter that take the instance as their first argument. Values are stored exactly as given:
 * nothing is checked or converted, and unset fields stay null.
 */
package feature.clientqueryengine;

/**
 * The order fields of a stored client query payload, as they appear in its JSON params object.
 */
class QueryOrderParams {

    private String accountId;
    private String orderId;
    private String secType;
    private String exchange;
    private String conid;
    /**
     * Kept as text, so the total keeps the form it was given in and is never parsed or rounded
     * here.
     */
    private String orderTotal;
    private String currency;

    /**
     * The instance is a parameter, so passing null throws NullPointerException.
     */
    static String getAccountId(QueryOrderParams p) {
        return p.accountId;
    }

    static void setAccountId(QueryOrderParams p, String accountId) {
        p.accountId = accountId;
    }

    static String getOrderId(QueryOrderParams p) {
        return p.orderId;
    }

    static void setOrderId(QueryOrderParams p, String orderId) {
        p.orderId = orderId;
    }

    static String getSecType(QueryOrderParams p) {
        return p.secType;
    }

    static void setSecType(QueryOrderParams p, String secType) {
        p.secType = secType;
    }

    static String getExchange(QueryOrderParams p) {
        return p.exchange;
    }

    static void setExchange(QueryOrderParams p, String exchange) {
        p.exchange = exchange;
    }

    static String getConid(QueryOrderParams p) {
        return p.conid;
    }

    static void setConid(QueryOrderParams p, String conid) {
        p.conid = conid;
    }

    static String getOrderTotal(QueryOrderParams p) {
        return p.orderTotal;
    }

    static void setOrderTotal(QueryOrderParams p, String orderTotal) {
        p.orderTotal = orderTotal;
    }

    static String getCurrency(QueryOrderParams p) {
        return p.currency;
    }

    static void setCurrency(QueryOrderParams p, String currency) {
        p.currency = currency;
    }
}
