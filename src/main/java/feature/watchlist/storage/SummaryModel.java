package feature.watchlist.storage;

import java.util.Map;

import feature.json.Converter;
import feature.storage.StorageNamespace;

/**
 * A watchlist page's content as the server-side storage keeps it: the ids and version hash the
 * storage gave it, the name and namespace it is stored under, how its columns map, and its JSON
 * form. The storage hands it the stored text to load and tells it when the stored copy was removed.
 */
public interface SummaryModel {

    /** The id the storage gave the content; null before it was first stored. */
    Long getCcpId();

    /** The hash of the stored version; null before it was first stored. */
    Long getCcpHash();

    /** The name the content is stored under. */
    String getStorageName();

    /** The part of the storage the content belongs to. */
    StorageNamespace getNamespace();

    /** An id reserved for the content before it is stored; null when none is. */
    Long getReservedCcpId();

    /** How the content's column names map to the stored ones; empty when they are kept as they are. */
    Map<String, String> getColumnMapping();

    /** Notes the id and version hash the storage answered with. */
    void setCcpIdAndHash(long ccpId, long ccpHash);

    /** Takes the stored text of the entry, of the version with the hash. */
    void load(String entryName, long contentHash, String data);

    /** The stored copy was removed from the storage. */
    void onRemoveFromCcpStorage();

    /** The content's JSON form, as it is sent to the storage. */
    Converter getJsonConverter();
}
