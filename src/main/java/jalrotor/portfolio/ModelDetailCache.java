package jalrotor.portfolio;

import java.awt.Image;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import trader.common.data.ModelSummaryDTO;

/**
 * The model summaries and model icons already loaded, by account id, shared by the summary panels
 * of the portfolio windows until cleared.
 */
final class ModelDetailCache {

    static final ModelDetailCache INSTANCE = new ModelDetailCache();

    private final Map<String, ModelSummaryDTO> summaries = new ConcurrentHashMap<>();
    private final Map<String, Image> images = new ConcurrentHashMap<>();

    private ModelDetailCache() {
    }

    /** The summary loaded for the account; null when none was loaded. */
    ModelSummaryDTO get(String accountId) {
        return accountId == null ? null : summaries.get(accountId);
    }

    /** Keeps the summary for the account; a null summary forgets the account's. */
    void put(String accountId, ModelSummaryDTO summary) {
        if (accountId == null) {
            return;
        }
        if (summary == null) {
            summaries.remove(accountId);
        } else {
            summaries.put(accountId, summary);
        }
    }

    /** The icon loaded for the account; null when none was loaded yet. */
    Image getImage(String accountId) {
        return accountId == null ? null : images.get(accountId);
    }

    /** Keeps the icon for the account; a null image forgets the account's. */
    void putImage(String accountId, Image image) {
        if (accountId == null) {
            return;
        }
        if (image == null) {
            images.remove(accountId);
        } else {
            images.put(accountId, image);
        }
    }

    /** Forgets every summary and icon. */
    void clear() {
        summaries.clear();
        images.clear();
    }
}
