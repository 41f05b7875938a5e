package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.NewsGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The selection of a fundamentals view: the section shown and the choice made in each group under
 * it. Selecting a section asks the manager for its data for the current record.
 */
public class FundamentalsStateMachine {
    private final FundamentalsManager manager;
    private final Map<NewsGroup, FundamentalItem> items = new HashMap<>();
    private BaseFundamentalsSection section = BaseFundamentalsSection.NONE;

    public FundamentalsStateMachine(FundamentalsManager manager) {
        this.manager = manager;
    }

    /** The section shown; NONE before one was chosen. */
    public synchronized BaseFundamentalsSection getSection() {
        return section;
    }

    /** Same as getSection. */
    public BaseFundamentalsSection getSelectedSection() {
        return getSection();
    }

    /** The section shown, whose features decide whether the view is available. */
    public FundamentalItem getFeatureSet() {
        return getSection();
    }

    /** The choice made in the group; its default when none was made. */
    public synchronized FundamentalItem getItem(NewsGroup group) {
        FundamentalItem item = items.get(group);
        return item != null ? item : group.getDefaultValue();
    }

    /** The choices made, by group. */
    public FundamentalsStateMachine getSectionData() {
        return this;
    }

    /**
     * Makes a choice: a section is shown with its default choices; any other item becomes the
     * choice of its group, and its group's listeners are told too.
     */
    public void select(BaseFundamentalsSection root, FundamentalItem item) {
        if (item instanceof BaseFundamentalsSection) {
            BaseFundamentalsSection chosen = (BaseFundamentalsSection) item;
            setItems(root, chosen, chosen.getDefaultItems());
            return;
        }
        if (item == null) {
            return;
        }
        synchronized (this) {
            items.put(item.getGroup(), item);
        }
        manager.notifyListeners(item.getGroup().getEventKey());
        manager.notifyListeners(root.getUpdateId());
        refresh();
    }

    /** Asks for the data of the section shown, for the manager's record. */
    public void refresh() {
        BaseFundamentalsSection current = getSection();
        if (current == BaseFundamentalsSection.NONE) {
            return;
        }
        manager.onTypeUpdated(current, getItem(BaseFundamentalsSection.SECTION_GROUP));
    }

    /** Goes back to the default section with the default choices, and asks for its data. */
    public void reset() {
        FundamentalItem first = BaseFundamentalsSection.SECTION_GROUP.getDefaultValue();
        synchronized (this) {
            items.clear();
            items.putAll(BaseFundamentalsSection.ALL.getDefaultItems());
            section = first instanceof BaseFundamentalsSection ? (BaseFundamentalsSection) first : BaseFundamentalsSection.NONE;
        }
        manager.notifyListeners(BaseFundamentalsSection.ALL.getUpdateId());
        refresh();
    }

    /** Shows the section with the given choices; listeners are told with the root's update event. */
    public void setItems(BaseFundamentalsSection root, BaseFundamentalsSection type, Map<NewsGroup, FundamentalItem> choices) {
        synchronized (this) {
            section = type == null ? BaseFundamentalsSection.NONE : type;
            items.put(BaseFundamentalsSection.SECTION_GROUP, section);
            if (choices != null) {
                items.putAll(choices);
            }
        }
        manager.notifyListeners(root.getUpdateId());
        refresh();
    }

    /** Takes the defaults for the groups that have no choice yet. */
    public void setDefaultItems(BaseFundamentalsSection root, Map<NewsGroup, FundamentalItem> defaults) {
        synchronized (this) {
            for (Map.Entry<NewsGroup, FundamentalItem> e : defaults.entrySet()) {
                items.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        manager.notifyListeners(root.getUpdateId());
    }
}
