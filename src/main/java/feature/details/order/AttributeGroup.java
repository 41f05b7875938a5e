package feature.details.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.details.common.OrderAttributeManager;
import feature.details.common.SummaryModel;
import feature.details.order.ui.ChildList;
import feature.details.order.ui.DetailsUiFactory;

import norrivio.Attribute;

/**
 * A named group of attribute entries of the order details form, such as the fields of one order
 * type. The group makes the components that edit its entries; its summary lists the entries in the
 * order they were added.
 */
public abstract class AttributeGroup implements AttributeItem {

    private final String name;
    private final List<AttributeEntry> entries = new ArrayList<>();
    private SummaryModel summary = new SummaryModel();
    private ChildList childList;

    protected AttributeGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds an entry; entries added after init are left out of the summary until init runs again. */
    protected void addEntry(AttributeEntry entry) {
        if (entry != null) {
            entries.add(entry);
        }
    }

    /** The entry of the attribute's class; null when the group has none. */
    public AttributeEntry getEntry(Attribute<?> attribute) {
        if (attribute == null) {
            return null;
        }
        for (AttributeEntry entry : entries) {
            if (entry.getAttribute().getClass() == attribute.getClass()) {
                return entry;
            }
        }
        return null;
    }

    public List<AttributeEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /** Builds the summary of the entries added so far. */
    protected void init() {
        summary = new SummaryModel(entries);
    }

    public SummaryModel getSummaryModel() {
        return summary;
    }

    /** Translates the texts the group shows. */
    protected DetailsUiFactory getTranslator() {
        return DetailsUiFactory.INSTANCE;
    }

    /** Makes the components of the group's entries and adds them under the parent list. */
    public abstract void createComponents(ChildList parent);

    /** The list the group's own components are kept in, held by the parent list under the group. */
    protected ChildList childListFor(ChildList parent) {
        childList = parent == null ? getChildList() : parent.childListOf(this);
        return childList;
    }

    /** The list of the group's own components. */
    public ChildList getChildList() {
        if (childList == null) {
            childList = new ChildList(false);
        }
        return childList;
    }

    /** Whether one of the entries holds a value. */
    protected boolean hasValues(OrderAttributeManager attributeManager) {
        for (AttributeEntry entry : entries) {
            if (entry.isSet()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user changed one of the entries since they were loaded. */
    public boolean isModified() {
        for (AttributeEntry entry : entries) {
            if (entry.isModified()) {
                return true;
            }
        }
        return false;
    }

    /** Loads every entry from the order the manager edits. */
    public void loadAttributes(OrderAttributeManager attributeManager) {
        for (AttributeEntry entry : entries) {
            entry.load(attributeManager == null ? null : attributeManager.getOrder());
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
