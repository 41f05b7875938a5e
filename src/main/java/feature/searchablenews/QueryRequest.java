/*
 * Message built by SearchableNewsMgr.cancel. It writes the fixed codes 157 and 164, then the given
 * request id in field 6556, then a fixed JSON body whose req_id is 12. createHandler returns null
 * instead of a handler.
 */
package feature.searchablenews;

import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.JsonResponseHandler;

public class QueryRequest extends JsonRequestMessage
{
    public QueryRequest(String queryId)
    {
        super("SearchableNewsRequestMessage");
        queryText = queryId;
    }

    @Override
    public void buildFields(StringBuilder sb)
    {
        int i = 164;
        int j = 157;
        appendField(sb, 6040, j);
        appendField(sb, 8081, i);
        appendField(sb, 6556, queryText);
        appendField(sb, 8082, "{\"req_id\": 12}");
    }

    @Override
    public JsonResponseHandler createHandler()
    {
        return null;
    }

    private final String queryText;
}
