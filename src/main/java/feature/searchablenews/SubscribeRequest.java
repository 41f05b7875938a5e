/*
 * Subscription variant that writes 155 in field 6040 and 165 in field 8081 before the shared id
 * and JSON fields; startRequest uses it only while the guard is null.
 */
package feature.searchablenews;

import feature.searchablenews.model.NewsRequest;
import feature.searchablenews.model.NewsResult;

import java.util.function.Consumer;

public class SubscribeRequest extends SearchableNewsRequest
{
    public SubscribeRequest(NewsRequest request, Consumer<NewsResult> callback)
    {
        super(request, callback);
    }

    @Override
    public void buildFields(StringBuilder sb)
    {
        int i = 165;
        int j = 155;
        appendField(sb, 6040, j);
        appendField(sb, 8081, i);
        super.buildFields(sb);
    }


}
