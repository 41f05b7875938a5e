package veldaren.table;

import java.util.Objects;

/**
 * A row of a tree combo's list: the tree node, the (indented) label shown for it and a flag
 * marking rows that head a collapsed group rather than a choosable item.
 */
public class ItemEntry<T extends TreeNodeItem> {

    private final T item;
    private final String label;
    private final boolean flag;

    public ItemEntry(T item, String label, boolean flag) {
        this.item = item;
        this.label = label;
        this.flag = flag;
    }

    public T getItem() {
        return item;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItemEntry)) {
            return false;
        }
        ItemEntry<?> other = (ItemEntry<?>) o;
        return flag == other.flag && Objects.equals(item, other.item);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(item) * 31 + (flag ? 1 : 0);
    }

    @Override
    public String toString() {
        return label;
    }
}
