package portfolio;

import java.util.Comparator;

import jalrotor.portfolio.SecTypeCategory;

import portfolio.view.PortfolioView;

/**
 * An entry of a portfolio view's selector list: a named item the user checks or unchecks, which
 * belongs to one category of instruments or, without one, to every category.
 */
public class SelectableItem {

    /** The order the selector lists items in: by name, ignoring case, then by category. */
    public static final Comparator<SelectableItem> ORDER = (a, b) -> {
        int c = String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName());
        if (c != 0) {
            return c;
        }
        int ca = a.category == null ? -1 : a.category.ordinal();
        int cb = b.category == null ? -1 : b.category.ordinal();
        return Integer.compare(ca, cb);
    };

    private final String name;
    private final SecTypeCategory category;
    private volatile boolean selected;

    /**
     * @param category the category of instruments the item belongs to; null for an item of every
     *                 category
     */
    public SelectableItem(String name, SecTypeCategory category, boolean selected) {
        this.name = name == null ? "" : name;
        this.category = category;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    /** The category of instruments of the item; null when it belongs to every category. */
    public SecTypeCategory getCategory() {
        return category;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whether the view lists the item: its category must be the view's (a view of all categories,
     * or an item of every category, always matches) and its name must hold the view's filter text.
     */
    public boolean appliesTo(PortfolioView view) {
        if (view == null) {
            return true;
        }
        SecTypeCategory viewCategory = view.getCategory();
        boolean categoryMatches = category == null || viewCategory == null || viewCategory == SecTypeCategory.ALL
                || viewCategory == category;
        if (!categoryMatches) {
            return false;
        }
        String filter = view.getFilterText();
        return filter.isEmpty() || name.toLowerCase().contains(filter.toLowerCase());
    }

    @Override
    public String toString() {
        return name;
    }
}
