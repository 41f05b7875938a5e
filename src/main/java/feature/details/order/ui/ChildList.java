package feature.details.order.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The components of a row's child elements, by element. With shared set a component may stand
 * for several elements and is disposed once.
 */
public class ChildList {
    private final boolean shared;
    private final Map<Object, OrderComponent> components = new LinkedHashMap<>();
    private final Map<Object, ChildList> sublists = new LinkedHashMap<>();
    private FieldFactory factory;

    public ChildList(boolean shared) {
        this.shared = shared;
    }

    /** Keeps the component for the element, in place of one kept before. */
    public void put(Object element, OrderComponent component) {
        if (element != null && component != null && component != OrderComponent.NONE)
            components.put(element, component);
    }

    /** The component of the element; NONE where it has none. */
    public OrderComponent componentFor(Object element) {
        OrderComponent c = element == null ? null : components.get(element);
        return c == null ? OrderComponent.NONE : c;
    }

    /** The component kept under the key; EMPTY where none is. */
    /** The component shown for the element, as componentFor. */
    public OrderComponent getView(Object element) {
        return componentFor(element);
    }

    public OrderComponent getComponent(Object key) {
        return componentFor(key);
    }

    /** Every component, each once. */
    public List<OrderComponent> getAll() {
        List<OrderComponent> all = new ArrayList<>();
        for (OrderComponent c : components.values())
            if (!shared || !all.contains(c))
                all.add(c);
        return all;
    }

    public int size() {
        return components.size();
    }

    /** The list kept under the key for the key's own components, made on first use. */
    public ChildList childListOf(Object key) {
        return sublists.computeIfAbsent(key, k -> new ChildList(shared));
    }

    /** Makes the editors of attribute entries and keeps each under its entry in this list. */
    public FieldFactory getFactory() {
        if (factory == null) {
            factory = new FieldFactory(this);
        }
        return factory;
    }

    /** Keeps the field under the entry; the field edits that entry. */
    public void addField(feature.details.order.AttributeEntry entry, AttributeField field) {
        if (entry == null || field == null)
            return;
        field.setEntry(entry);
        put(entry, field);
    }

    /** Keeps the row under the section it shows; the section becomes the row's owner. */
    public void addRow(feature.details.order.AttributeGroup section, CompositeRow row) {
        if (section == null || row == null)
            return;
        row.setOwnerSection(section);
        put(section, row);
    }

    /** Unbinds every row component and forgets them all. */
    public void dispose() {
        for (OrderComponent c : getAll())
            if (c instanceof OrderRow)
                ((OrderRow) c).unbind();
        components.clear();
        for (ChildList sublist : sublists.values())
            sublist.dispose();
        sublists.clear();
    }
}
