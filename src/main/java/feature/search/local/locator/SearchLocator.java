package feature.search.local.locator;

import feature.configure.SettingsDialog;
import feature.search.ExcludeItem;
import feature.search.SearchScope;
import feature.search.SearchSelection;
import feature.search.SearchTarget;
import feature.search.recorder.ArParent;

import jclient.AppContext;
import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A recorded entry of a settings page: the page's path in the settings tree (its names joined with
 * the tree's tab separator), the entry's key and kind. Locating it opens the settings on that page
 * with the selection that names the entry.
 */
public class SearchLocator extends ExcludeItem implements SearchTarget {
    private static final Logger LOG = LogManager.getLogger(SearchLocator.class);

    private final String tabPath;
    private final String key;
    private final String type;
    private final ArParent parents;

    public SearchLocator(String tabPath, String key, String type, ArParent parents) {
        super(key, parents == null ? null : parents.innermost(), null, null);
        this.tabPath = tabPath;
        this.key = key;
        this.type = type;
        this.parents = parents == null ? new ArParent() : parents;
    }

    public String getTabPath() {
        return tabPath;
    }

    public String getKey() {
        return key;
    }

    /** The kind of the entry, e.g. "MenuItem". */
    public String getType() {
        return type;
    }

    public ArParent getParents() {
        return parents;
    }

    /**
     * Opens the settings on the page of the entry, with the selection that names the entry as the
     * page's selection context. Without a session nothing opens.
     */
    public void locate(SearchSelection selection, SearchScope scope) {
        if (!ClientContext.hasInstance()) {
            LOG.info("settings entry {} not located: no session", key);
            return;
        }
        SettingsDialog settings = AppContext.getInstance().getCommands();
        if (settings == null) {
            LOG.info("settings entry {} not located: no settings", key);
            return;
        }
        settings.select(tabPath, selection != null ? selection : new SearchSelection(key));
    }
}
