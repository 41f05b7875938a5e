/*
 * Snapshot variant that writes 156 in field 6040 and 164 in field 8081 before the shared id and
 * JSON fields; startRequest uses it for every non-subscribe send.
 */
package feature.searchablenews;

import feature.searchablenews.model.NewsRequest;
import feature.searchablenews.model.NewsResult;

import java.util.function.Consumer;

public class SnapshotRequest extends SearchableNewsRequest
{

    public SnapshotRequest(NewsRequest request, Consumer<NewsResult> callback)
    {
        super(request, callback);
    }

    @Override
    public void buildFields(StringBuilder sb)
    {
        int i = 164;
        int j = 156;
        appendField(sb, 6040, j);
        appendField(sb, 8081, i);
        super.buildFields(sb);
    }


}
