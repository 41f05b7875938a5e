/*
 * Keeps items in insertion order in a Vector alongside a HashMap from each item's key to the item,
 * so rows can be read by position and looked up by name. The key is getKey() for KeyedItem
 * instances and toString() for anything else. setItems rebuilds the map, while add, the remove
 * methods and replaceKey update the list and the map together. Many getters are plain aliases of
 * getByKey, getItem or the list itself.
 */
package advisor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import belvalio.WindowsSettings;

import jutils.StringUtils;

public class KeyedItemList<T> implements Serializable {
    /**
     * Map lookups are case-sensitive, while replaceKey matches old keys ignoring case.
     */
    private HashMap<String, T> index = new HashMap<String, T>();
    private Vector<T> items = new Vector<T>();

    /**
     * Returns the backing list itself, so changes made through it do not update the key map.
     */
    public Vector<T> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }

    public String keyAt(int row) {
        return keyOf(items.get(row));
    }

    public T getItem(int row) {
        return items.get(row);
    }

    public T getByKey(String name) {
        return index.get(name);
    }

    public T get(String name) { return getByKey(name); }

    /** Same as getItem: the item at the row. */
    public T get(int row) { return getItem(row); }

    public T find(String name) { return getByKey(name); }

    /** The group (item) of the name, as getByKey; null when none is kept. */
    public T findGroup(String name) { return getByKey(name); }

    public Vector<T> items() { return items; }

    public Vector<T> getAll() { return items; }

    public KeyedItemList(Vector<T> bundle) {
        setItems(bundle);
    }

    public KeyedItemList() {

    }

    /**
     * Throws NullPointerException for a null item, because toString is called on it.
     */
    private String keyOf(Object item) {
        if (item instanceof KeyedItem) {
            KeyedItem keyed = (KeyedItem) item;
            return keyed.getKey();
        }
        return item.toString();
    }

    /**
     * The given vector itself becomes the backing list. With duplicate keys the map keeps the
     * later item: two items keyed "a" at rows 0 and 2 leave the map pointing at row 2, while both
     * rows stay in the list.
     */
    public void setItems(Vector<T> bundle) {
        items = bundle;
        index.clear();
        for (int i = 0; i < items.size(); i++) {
            index.put(keyAt(i), items.get(i));
        }
    }

    public void removeAt(int position) {
        // The key is read before the row is removed, because keyAt needs the item to still be at
        // that position.
        index.remove(keyAt(position));
        items.remove(position);
    }

    public void remove(T item) {

        // Looping over a copy lets entries be removed from index without a
        // ConcurrentModificationException. Every key mapped to an equal item is dropped, but the
        // list loses only its first equal item.
        HashMap<String, T> clone = new HashMap<String, T>(index);
        for (Map.Entry<String, T> entry : clone.entrySet()) {
            if (entry.getValue().equals(item)) {
                index.remove(entry.getKey());
            }
        }
        items.remove(item);
    }

    public boolean hasKey(String name) {
        return index.containsKey(name);
    }

    public boolean containsKey(String name) {
        return index.containsKey(name);
    }

    public boolean contains(String name) {
        return containsKey(name);
    }

    /** Whether no item uses the name yet, so a new one may take it. */
    public boolean isNameAvailable(String name) {
        return !containsKey(name);
    }

    public void add(T item) {
        items.add(item);
        index.put(keyOf(item), item);
    }

    public void replaceKey(String name, String nameBefore, T item) {
        // Nothing happens when the new name is empty or equals the old one ignoring case, so
        // renaming "Cash" to "cash" changes nothing. Otherwise the map entry moves to the new
        // name, and every row whose key matches nameBefore ignoring case is replaced by item.
        if (StringUtils.isNotEmpty(name)) {
            if (name.equalsIgnoreCase(nameBefore) == false) {
                index.remove(nameBefore);
                index.put(name, item);
                for (int i = 0; i < items.size(); i++) {
                    String key = keyOf(items.get(i));
                    if (key.equalsIgnoreCase(nameBefore)) {
                        items.set(i, item);
                    }
                }
            }
        }
    }

    public KeyedItemList<T> copy() {
        return (KeyedItemList<T>) WindowsSettings.deepCopy(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        KeyedItemList<T> that = (KeyedItemList<T>) obj;
        if (index.equals(that.index) == false) return false;
        if (items.equals(that.items) == false) return false;
        return true;
    }

}
