package feature.tabs;

import java.util.Objects;

/**
 * A desktop tab offered by name: the predefined or closed tab's name and the title shown for it.
 * Entries with the same name are the same tab.
 */
public class TabEntry {

    private final String name;
    private final String title;

    public TabEntry(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    /** The title shown for the tab; its name when no title is given. */
    /** The identifier of the tab: its name. */
    public String getId() {
        return name;
    }

    public String getTitle() {
        return title != null && !title.isEmpty() ? title : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TabEntry)) {
            return false;
        }
        return Objects.equals(name, ((TabEntry) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
