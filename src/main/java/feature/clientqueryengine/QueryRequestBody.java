package feature.clientqueryengine;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a client query request: the order fields, the labels the query is shown with, and
 * the parameter sets of the accounts involved.
 */
class QueryRequestBody {

    private String accountId;
    private String orderId;
    private String conid;
    private String orderTotal;
    private String currency;
    private String secType;
    private String exchange;
    private List<String> labelCodes;
    private List<String> labelValues;
    private final List<AccountParamSet> paramSets = new ArrayList<>();

    static void setAccountId(QueryRequestBody root, String accountId) {
        root.accountId = accountId;
    }

    static void setOrderId(QueryRequestBody root, String orderId) {
        root.orderId = orderId;
    }

    static void setConid(QueryRequestBody root, String conid) {
        root.conid = conid;
    }

    static void setOrderTotal(QueryRequestBody root, String orderTotal) {
        root.orderTotal = orderTotal;
    }

    static void setCurrency(QueryRequestBody root, String currency) {
        root.currency = currency;
    }

    static void setSecType(QueryRequestBody root, String secType) {
        root.secType = secType;
    }

    static void setExchange(QueryRequestBody root, String exchange) {
        root.exchange = exchange;
    }

    static void setLabelCodes(QueryRequestBody root, List<String> codes) {
        root.labelCodes = codes;
    }

    static void setLabelValues(QueryRequestBody root, List<String> values) {
        root.labelValues = values;
    }

    /** The live list of parameter sets; callers add to it. */
    static List<AccountParamSet> getParamSets(QueryRequestBody root) {
        return root.paramSets;
    }
}
