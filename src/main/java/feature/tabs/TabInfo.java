package feature.tabs;

/**
 * A tab of a tab window: its id, the title shown on it, whether it is pinned in place, and the key
 * of the bundle (workspace part) its desktop is stored in.
 */
public class TabInfo {

    private final String id;
    private String title;
    private final boolean pinned;
    private final String bundleKey;

    public TabInfo(String id, String title, boolean pinned, String bundleKey) {
        this.id = id;
        this.title = title;
        this.pinned = pinned;
        this.bundleKey = bundleKey;
    }

    /** An entry for a tab loaded by its identifier; the tab id is also its bundle key. */
    public TabInfo(TabEntry entry) {
        this(entry.getId(), entry.getTitle(), false, entry.getId());
    }

    /** A copy of the entry, whose title can then be changed on its own. */
    public TabInfo(TabInfo other) {
        this(other.id, other.title, other.pinned, other.bundleKey);
    }

    public String getTitle() {
        return title != null && !title.isEmpty() ? title : id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBundleKey() {
        return bundleKey;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
