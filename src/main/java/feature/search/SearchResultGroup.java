package feature.search;

import javax.swing.Icon;

/** A group of search results, shown under one header with its title and icon. */
public class SearchResultGroup {

    private final String title;
    private final Icon icon;

    public SearchResultGroup(String title, Icon icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    /** The header icon; null when the group has none. */
    public Icon getIcon() {
        return icon;
    }
}
