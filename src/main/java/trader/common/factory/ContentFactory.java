package trader.common.factory;

/**
 * Loads the content of a tab, e.g. a predefined workspace's quote matrix, and tells the caller
 * once it is there.
 */
public interface ContentFactory {

    /**
     * Loads the content saved under the key (null for the default content) and runs onLoaded
     * when it is loaded.
     */
    void loadContent(String key, Runnable onLoaded);
}
