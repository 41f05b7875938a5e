package feature.clientqueryengine;

import org.json.JSONObject;

/**
 * The outer JSON object of a client query message: a request carries its HTTP method and body, a
 * stored payload its params.
 */
class FinancialsPeriod {

    private String method;
    private JSONObject body;
    private QueryOrderParams params;

    static String getMethod(FinancialsPeriod shape) {
        return shape.method;
    }

    static void setMethod(FinancialsPeriod shape, String method) {
        shape.method = method;
    }

    static JSONObject getBody(FinancialsPeriod shape) {
        return shape.body;
    }

    static void setBody(FinancialsPeriod shape, JSONObject body) {
        shape.body = body;
    }

    static QueryOrderParams getParams(FinancialsPeriod shape) {
        return shape.params;
    }

    static void setParams(FinancialsPeriod shape, QueryOrderParams params) {
        shape.params = params;
    }
}
