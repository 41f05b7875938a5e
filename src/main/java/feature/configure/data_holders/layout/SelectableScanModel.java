package feature.configure.data_holders.layout;

import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractListModel;

import jcolumn.ArLayout;
import jcolumn.Layout;
import jcolumn.LayoutList;

/**
 * List model of a layout list panel: the layouts of the list it edits, each of which can also be
 * checked, e.g. to mark the layouts a page uses.
 */
public class SelectableScanModel extends AbstractListModel<Layout> {
    private final ArLayout layouts;
    private final Set<Layout> checked = new HashSet<>();

    public SelectableScanModel(final ArLayout layouts) {
        this.layouts = layouts == null ? new ArLayout() : layouts;
    }

    @Override
    public int getSize() {
        return layouts.size();
    }

    @Override
    public Layout getElementAt(final int index) {
        return layouts.get(index);
    }

    /** The layouts shown now, which can be looked up by name. */
    public LayoutList getLayouts() {
        final LayoutList list = new LayoutList();
        list.addAll(layouts);
        return list;
    }

    /** The list the model edits. */
    ArLayout getSource() {
        return layouts;
    }

    public int indexOf(final Layout layout) {
        return layouts.indexOf(layout);
    }

    /** Adds the layout at the end and returns its position. */
    int add(final Layout layout) {
        layouts.add(layout);
        final int index = layouts.size() - 1;
        fireIntervalAdded(this, index, index);
        return index;
    }

    /** Removes the layout at the position, with its check. */
    Layout remove(final int index) {
        final Layout removed = layouts.remove(index);
        checked.remove(removed);
        fireIntervalRemoved(this, index, index);
        return removed;
    }

    /** Tells the list the layout at the position changed, e.g. after a rename. */
    void changed(final int index) {
        fireContentsChanged(this, index, index);
    }

    public boolean isChecked(final int index) {
        return index >= 0 && index < layouts.size() && checked.contains(layouts.get(index));
    }

    public void setChecked(final int index, final boolean on) {
        if (index < 0 || index >= layouts.size()) {
            return;
        }
        final Layout layout = layouts.get(index);
        if (on ? checked.add(layout) : checked.remove(layout)) {
            fireContentsChanged(this, index, index);
        }
    }
}
