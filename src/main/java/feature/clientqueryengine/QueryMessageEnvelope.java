package feature.clientqueryengine;

import org.json.JSONObject;

/**
 * The outer JSON object of a client query message: a request carries its HTTP method and body, a
 * stored payload its params.
 */
class QueryMessageEnvelope {

    private String method;
    private JSONObject body;
    private QueryOrderParams params;

    static String getMethod(QueryMessageEnvelope shape) {
        return shape.method;
    }

    static void setMethod(QueryMessageEnvelope shape, String method) {
        shape.method = method;
    }

    static JSONObject getBody(QueryMessageEnvelope shape) {
        return shape.body;
    }

    static void setBody(QueryMessageEnvelope shape, JSONObject body) {
        shape.body = body;
    }

    static QueryOrderParams getParams(QueryMessageEnvelope shape) {
        return shape.params;
    }

    static void setParams(QueryMessageEnvelope shape, QueryOrderParams params) {
        shape.params = params;
    }
}
