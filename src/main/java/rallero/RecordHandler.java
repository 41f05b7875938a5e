package rallero;

import java.util.Collection;

import app.marketdata.SourceTag;

import jclient.UniqueId;

import jconnection.service.ServiceHandler;

/**
 * A service handler keeping the market data records of its service by local tag.
 */
public interface RecordHandler extends ServiceHandler {

    /** The record under the local tag, or null when there is none. */
    TickRecord getRecordFor(UniqueId localTag);

    /** The local tags the server's tag list stands for, from the source. */
    Collection<UniqueId> resolveTags(String tagList, SourceTag source);

    /** The id of the last request made for the local tag, or null when none was made. */
    Integer getLastTag(UniqueId localTag);
}
