package feature.clientqueryengine;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a client query request: the order fields, the labels the query is shown with, and
 * the parameter sets of the accounts involved.
 */
class Flags {

    private String accountId;
    private String orderId;
    private String conid;
    private String orderTotal;
    private String currency;
    private String secType;
    private String exchange;
    private List<String> labelCodes;
    private List<String> labelValues;
    private final List<AccountSpecs> paramSets = new ArrayList<>();

    static void setAccountId(Flags root, String accountId) {
        root.accountId = accountId;
    }

    static void setOrderId(Flags root, String orderId) {
        root.orderId = orderId;
    }

    static void setConid(Flags root, String conid) {
        root.conid = conid;
    }

    static void setOrderTotal(Flags root, String orderTotal) {
        root.orderTotal = orderTotal;
    }

    static void setCurrency(Flags root, String currency) {
        root.currency = currency;
    }

    static void setSecType(Flags root, String secType) {
        root.secType = secType;
    }

    static void setExchange(Flags root, String exchange) {
        root.exchange = exchange;
    }

    static void setLabelCodes(Flags root, List<String> codes) {
        root.labelCodes = codes;
    }

    static void setLabelValues(Flags root, List<String> values) {
        root.labelValues = values;
    }

    /** The live list of parameter sets; callers add to it. */
    static List<AccountSpecs> getParamSets(Flags root) {
        return root.paramSets;
    }
}
