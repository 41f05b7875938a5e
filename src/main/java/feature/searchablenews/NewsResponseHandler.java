/*
 * Turns proxy messages for one SearchableNewsRequest into NewsResult values passed to that
 * request's callback. Message 158 carries JSON in field 96, which is parsed into a NewsResponse.
 * Message 159 carries error text in field 58. Any other id produces an "Unexpected message type"
 * error. Transport failures reported through onError also reach the callback as error results.
 */
package feature.searchablenews;

import feature.json.JsonMapper;
import feature.searchablenews.model.NewsResponse;
import feature.searchablenews.model.NewsResult;
import feature.secdeffarm.json.FieldValue;
import feature.secdeffarm.json.JsonRequestException;
import feature.secdeffarm.json.JsonResponseHandler;

import jfix.ProxyMessage;

import jutils.StringUtils;

import org.json.h;

class NewsResponseHandler extends JsonResponseHandler
{

    NewsResponseHandler(SearchableNewsRequest r, boolean active)
    {
        super(active);
        owner = r;
    }

    @Override
    public void onMessage(int messageId, ProxyMessage message)
        throws Exception
    {
        StringUtils inDemo[] = SearchableNewsMgr.getGuard();
        // The field wrapper is built for every message id, including those that never read it.
        FieldValue fix = new FieldValue(message, 96);
        try
        {
            // with a guard set, each case also runs the following ones
            switch(messageId)
            {
            case 158:
                // Example: id 158 with the guard null delivers one result and returns; with the
                // guard set, the same message also delivers an error from field 58 and then the
                // unexpected-type error.
                h json = new h(fix.getString());
                NewsResponse response = new NewsResponse();
                JsonMapper.read(json, response);
                // callbackOf returns a raw Consumer, so accept takes the NewsResult without a
                // compile-time type check.
                SearchableNewsRequest.callbackOf(owner).accept(NewsResult.fromResponse(response));
                if(inDemo == null)
                    return;
            case 159:
                SearchableNewsRequest.callbackOf(owner).accept(NewsResult.fromError(message.getField(58)));
                if(inDemo == null)
                    return;
            default:
                SearchableNewsRequest.callbackOf(owner).accept(NewsResult.fromError("Unexpected message type:" + messageId));
            }
        }
        catch(Exception e)
        {
            // Returns the exception unchanged so it can be thrown from this method, which declares
            // Exception.
            throw rethrow(e);
        }
    }

    @Override
    public void onError(JsonRequestException e)
    {
        SearchableNewsRequest.callbackOf(owner).accept(NewsResult.fromError(e.getMessage()));
    }

    private static Exception rethrow(Exception e)
    {
        return e;
    }

    private final SearchableNewsRequest owner;
}
