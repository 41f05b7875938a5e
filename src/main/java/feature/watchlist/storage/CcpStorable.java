package feature.watchlist.storage;

import java.util.Map;

import feature.json.JsonNode;
import feature.storage.StorageNamespace;

import trader.tab.Tab;

/**
 * Content that is kept in the user's server-side storage, such as a watchlist or a scanner: the
 * storage knows it by namespace, name and ids, sends it as JSON, and tells it when the stored
 * copy was changed or removed elsewhere.
 */
public interface CcpStorable {

    /** The id the server storage gave the content; null before it was first stored. */
    Long getCcpId();

    /** The hash of the stored version, to tell whether the server copy changed. */
    Long getCcpHash();

    /** Notes the id and version hash the server storage answered with. */
    void setCcpId(long ccpId, long hash);

    /** The name the content is stored under. */
    String getStorageName();

    void setName(String name);

    /** The part of the storage the content belongs to. */
    StorageNamespace getNamespace();

    /** The local id of the content; null when it has none. */
    Long getStorageId();

    /** Extra attributes stored with the content, e.g. its kind. */
    Map<String, String> getStorageAttributes();

    /** The content as it is sent to the storage. */
    JsonNode toJson();

    /** Takes over a version of the content changed elsewhere: its new name, hash and content text. */
    void applyCcpUpdate(String newName, long newCcpId, String contentText);

    /** Called once the stored copy was removed from the server storage. */
    void onRemoveFromCcpStorage();

    /** Takes the current state of the tab that shows the content, before the content is stored. */
    void saveState(Tab tab);

    /** Empties the content, e.g. before a stored version replaces it. */
    void clearContents();

    /** The session whose storage keeps the content. */
    default jclient.ClientContext getSession() {
        return jclient.ClientContext.getInstance();
    }
}
