package feature.destination;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultListModel;

/**
 * An entry of a cascading destination list. An entry with children opens a child list of them.
 */
public class ComboDestination {

    private final String name;
    private final Object value;
    private List<Object> children;

    public ComboDestination(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /** Adds an entry to the child list; the first call turns this entry into a parent. */
    public void addChild(Object child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    /** The child entries, or null when the entry opens no child list. */
    public List<Object> getChildren() {
        return children;
    }

    /** A list model holding the child entries, for the child popup. */
    public DefaultListModel<Object> getChildListModel() {
        DefaultListModel<Object> model = new DefaultListModel<>();
        if (children != null) {
            for (Object child : children) {
                model.addElement(child);
            }
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ComboDestination)) {
            return false;
        }
        ComboDestination other = (ComboDestination) o;
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
