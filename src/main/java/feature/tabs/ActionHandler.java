package feature.tabs;

import java.util.Comparator;

/**
 * Orders the merged tabs of an identifier load by title, ignoring case; equal titles fall back to
 * the bundle key so the order is stable.
 */
class ActionHandler implements Comparator<TabInfo> {
    final IdentifierTabsLoader loader;

    ActionHandler(IdentifierTabsLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compare(TabInfo a, TabInfo b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(a.getTitle(), b.getTitle());
        if (result != 0) {
            return result;
        }
        String ka = a.getBundleKey() == null ? "" : a.getBundleKey();
        String kb = b.getBundleKey() == null ? "" : b.getBundleKey();
        return ka.compareTo(kb);
    }
}
