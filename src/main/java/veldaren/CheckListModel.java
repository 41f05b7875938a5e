package veldaren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;

import jclient.page.PageLookup;

/**
 * The items of a {@link CheckList} with their check marks. A "select all" row toggles every item,
 * group header rows are never checked, and a single-select list keeps at most one check.
 */
public class CheckListModel extends AbstractListModel<Object> {

    private final CheckList owner;
    private final List<Object> items;
    private final Set<Object> groupHeaders;
    private final boolean[] checked;
    private PageLookup pageLookup;

    /** The group headers are the items shown as unselectable headings; null for none. */
    public CheckListModel(CheckList owner, Object[] items, Collection<?> groupHeaders) {
        this.owner = owner;
        this.items = items == null ? Collections.emptyList() : new ArrayList<>(Arrays.asList(items));
        this.groupHeaders = groupHeaders == null ? Collections.emptySet() : new HashSet<>(groupHeaders);
        this.checked = new boolean[this.items.size()];
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getElementAt(int index) {
        return index < 0 || index >= items.size() ? null : items.get(index);
    }

    public PageLookup getPageLookup() {
        return pageLookup;
    }

    public void setPageLookup(PageLookup pageLookup) {
        this.pageLookup = pageLookup;
    }

    static boolean isSelectAllItem(CheckListModel model, int index) {
        return CheckList.selectAllText.equals(model.getElementAt(index));
    }

    static boolean isGroupHeader(CheckListModel model, int index) {
        Object item = model.getElementAt(index);
        return item != null && model.groupHeaders.contains(item);
    }

    static boolean isChecked(CheckListModel model, int index) {
        return index >= 0 && index < model.checked.length && model.checked[index];
    }

    /** Whether every checkable item is checked. */
    static boolean allSelected(CheckListModel model) {
        boolean any = false;
        for (int i = 0; i < model.checked.length; i++) {
            if (model.isCheckable(i)) {
                any = true;
                if (!model.checked[i]) {
                    return false;
                }
            }
        }
        return any;
    }

    /** Checks or clears every checkable item. */
    static void setAllSelected(CheckListModel model, boolean selected) {
        for (int i = 0; i < model.checked.length; i++) {
            model.checked[i] = selected && model.isCheckable(i);
        }
        model.fireContentsChanged(model, 0, Math.max(0, model.checked.length - 1));
    }

    /** Flips the check of a row; the select-all row flips all, a single-select list clears the others. */
    static void toggle(CheckListModel model, int index) {
        // locked only indents the rows (see the renderers); the rows can still be clicked
        if (index < 0 || index >= model.checked.length) {
            return;
        }
        if (isSelectAllItem(model, index)) {
            setAllSelected(model, !allSelected(model));
            return;
        }
        if (!model.isCheckable(index)) {
            return;
        }
        boolean value = !model.checked[index];
        if (value && model.owner != null && !CheckList.isMultiSelect(model.owner)) {
            Arrays.fill(model.checked, false);
        }
        model.checked[index] = value;
        model.fireContentsChanged(model, 0, Math.max(0, model.checked.length - 1));
    }

    /** The checked items in list order. */
    static Object[] selectedValues(CheckListModel model) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < model.checked.length; i++) {
            if (model.checked[i]) {
                values.add(model.items.get(i));
            }
        }
        return values.toArray();
    }

    /**
     * Checks the given items and keeps the checks already made, so callers clear the list first
     * and then check its values one by one; the select-all text checks every item.
     */
    public void setSelected(Object[] selected) {
        Set<Object> wanted = selected == null ? Collections.emptySet() : new HashSet<>(Arrays.asList(selected));
        boolean all = wanted.contains(CheckList.selectAllText);
        for (int i = 0; i < checked.length; i++) {
            if (isCheckable(i) && (all || wanted.contains(items.get(i)))) {
                checked[i] = true;
            }
        }
        fireContentsChanged(this, 0, Math.max(0, checked.length - 1));
    }

    public int minSelectionIndex() {
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                return i;
            }
        }
        return -1;
    }

    public int[] selectedIndices() {
        return java.util.stream.IntStream.range(0, checked.length).filter(i -> checked[i]).toArray();
    }

    /**
     * Drops the tooltip lookup and redraws the rows; the checks stay, as callers reset the model
     * right after checking its values.
     */
    public void reset() {
        pageLookup = null;
        fireContentsChanged(this, 0, Math.max(0, checked.length - 1));
    }

    private boolean isCheckable(int index) {
        return !isSelectAllItem(this, index) && !isGroupHeader(this, index);
    }
}
