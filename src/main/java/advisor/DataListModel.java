package advisor;

import javax.swing.AbstractListModel;

import trader.cm.ModelData;

/**
 * List model over a KeyedItemList: the list shows the items in order. The items are changed
 * through the source list, and refresh tells the views afterwards.
 */
public class DataListModel<T> extends AbstractListModel<T> {
    private final KeyedItemList<T> source;
    private final ModelData modelData = new ModelData();

    public DataListModel(KeyedItemList<T> source) {
        this.source = source;
    }

    /** The data behind the items; its listeners are told on each refresh. */
    public ModelData getModelData() {
        return modelData;
    }

    /** The items shown. */
    public KeyedItemList<T> getSource() {
        return source;
    }

    @Override
    public int getSize() {
        return source.size();
    }

    @Override
    public T getElementAt(int index) {
        return source.getItem(index);
    }

    /**
     * Removes the item at the index and tells the views the rows from there changed, so a list's
     * selection stays at the index (the list editor then shows the following row selected).
     */
    public void removeItem(int index) {
        if (index < 0 || index >= source.size()) {
            return;
        }
        source.removeAt(index);
        fireContentsChanged(this, index, Math.max(index, source.size() - 1));
    }

    /** Tells the views that any item may have changed. */
    public void refresh() {
        fireContentsChanged(this, 0, Math.max(0, source.size() - 1));
        modelData.fireChanged();
    }
}
