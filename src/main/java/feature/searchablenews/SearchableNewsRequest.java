/*
 * Base message for news requests. It writes its own id in field 6556 and the NewsRequest
 * serialized as JSON in field 8082. It creates a NewsResponseHandler that delivers replies to the
 * stored callback. Subclasses write their own type codes first and then call this buildFields.
 */
package feature.searchablenews;

import feature.json.JsonMapper;
import feature.searchablenews.model.NewsRequest;
import feature.searchablenews.model.NewsResult;
import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.JsonResponseHandler;

import java.util.function.Consumer;

import jutils.StringUtils;

public abstract class SearchableNewsRequest extends JsonRequestMessage
{

    public SearchableNewsRequest(NewsRequest request, Consumer<NewsResult> callback)
    {
        super("SearchableNewsRequestMessage");
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void buildFields(StringBuilder sb)
    {
        appendField(sb, 6556, getId());
        appendField(sb, 8082, requestJson());
    }

    @Override
    public JsonResponseHandler createHandler()
    {
        return new NewsResponseHandler(this, true);
    }

    private String requestJson()
    {
        StringUtils guard[] = SearchableNewsMgr.getGuard();
        NewsRequest r = request;
        // Only while the guard is null does a null request give null here instead of being
        // serialized.
        if(guard == null && r == null)
            return null;
        r = request;
        return JsonMapper.toJson(r).toString();
    }

    /**
     * Raw accessor used by NewsResponseHandler to reach the callback.
     */
    static Consumer callbackOf(SearchableNewsRequest request)
    {
        return request.callback;
    }

    public static final String MESSAGE_TYPE = "SearchableNewsRequestMessage";
    private final NewsRequest request;
    private final Consumer<NewsResult> callback;

}
