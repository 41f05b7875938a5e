package information;

import javax.swing.JList;

import feature.destination.DestinationEntry;

/**
 * The information shown for an entry of a drop-down list (e.g. a destination or an algorithm)
 * when the user clicks its info mark: the entry's description.
 */
public class ListItemInfo {
    private final JList<?> list;
    private final Object item;

    public ListItemInfo(JList<?> list, Object item) {
        this.list = list;
        this.item = item;
    }

    /** The list the entry belongs to. */
    public JList<?> getList() {
        return list;
    }

    public Object getItem() {
        return item;
    }

    /** The text shown: a destination's description lines, otherwise the entry's own text. */
    @Override
    public String toString() {
        if (item instanceof DestinationEntry) {
            java.util.List<String> lines = ((DestinationEntry) item).getInfo();
            if (!lines.isEmpty()) {
                return String.join(" ", lines);
            }
        }
        return item == null ? "" : item.toString();
    }
}
