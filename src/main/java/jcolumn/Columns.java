/*
 * Keeps the ordered columns of a table layout in a Vector and measures how far they have drifted
 * from a saved snapshot. Columns added by id are built by createColumn. It copies a template from
 * a fixed-id dummy or from the order source a subclass supplies, then initialises the copy with
 * this list's layout. The show, restore, place and set-visible paths then insert it at an index
 * chosen by the column's default policy or by sort index. Insertions and removals notify the
 * layout only while it references this very list, and createSavepoint snapshots the columns so
 * diff, isChangedSinceSavepoint and logDifferences can grade changes as NO_DIFF, ATTRIBS or
 * LAYOUT.
 */
package jcolumn;

import java.awt.Color;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jcolumn.graphic.AbstractMultipleFaceColumn;
import jcolumn.graphic.ColumnFace;

import jclient.ClientContext;

import jutils.IntSet;
import jutils.StringUtils;

import twslaunch.jutils.LineWriter;

import feature.selector.FilterSet;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import feature.selector.SelectorPanel;

import jtable.basic.ExpandableColumn;
import jtable.layout.LayoutPolicy;

import mivalia.DontObfuscate;
import mivalia.FlexibleListOfXmlables;

public class Columns extends Vector<Column> implements FlexibleListOfXmlables<Column>, DontObfuscate {
	
	/**
	 * Layout these columns belong to; null until setLayout or attachLayout. createColumn hands it
	 * to each new column, and insert and remove callbacks reach it only through
	 * isLayoutReferenced.
	 */
	transient private Layout layout;
	/**
	 * Snapshot built by createSavepoint; the savepoint checks log an error and report no change
	 * while it is null.
	 */
	transient private Columns savepoint;
	/** Selector filter sets registered on the list; shared by the catalog's copies. */
	private transient List<FilterSet> filterSets;
	
	public void setLayout(Layout layout) {
		this.layout = layout;
	}
	
	/**
	 * Single access point to the client singleton, used for column creation, filtering, selector
	 * checks and layout policy.
	 */
	protected static ClientContext getClient() {
		return ClientContext.getInstance();
	}
	
	public Columns getSavepoint() {
		return savepoint;
	}
	
	/**
	 * Each column gets the layout first. Then duplicated ids are dropped and repeated dummy ids
	 * are replaced, so later lookups by id find one column per non-separator id and each dummy has
	 * its own unique id.
	 */
	public void attachLayout(Layout layout) {
		this.layout = layout;
		for (int i=0; i<size(); i++) {
			getAt(i).attachLayout(layout);
		}
		removeDuplicates();
		assignUniqueDummyIds();
	}
	
	/**
	 * Keeps whichever diff has the larger ordinal and maps it back to NO_DIFF, ATTRIBS or LAYOUT;
	 * an ordinal matching none of them is logged and treated as NO_DIFF.
	 */
	public static DiffType mergeDiff(DiffType diff1, DiffType diff2) {
		int val = Math.max(diff1.ordinal(), diff2.ordinal());
		if (val == DiffType.NO_DIFF.ordinal()) {
			return DiffType.NO_DIFF;
		} else if (val == DiffType.ATTRIBS.ordinal()) {
			return DiffType.ATTRIBS;
		} else if (val == DiffType.LAYOUT.ordinal()) {
			return DiffType.LAYOUT;
		} else {
			StringUtils.logError("Unexpected val:" + val);
			return DiffType.NO_DIFF;
		}
	}
	
	// removes earlier occurrences of duplicated non-separator column ids
	void removeDuplicates() {
		// On a later match the entry at i is removed and i is stepped back, so the element shifted
		// into i is examined next and the last occurrence survives. Example: ids [5,7,5] become
		// [7,5], and separator ids may repeat freely.
		for (int i=0; i<size(); i++) {
			int colId = getAt(i).getColumnId();
			if (!DummyColumn.isSeparatorId(colId)) {
				for (int j=i+1; j<size(); j++) {
					if (i != j && colId == getAt(j).getColumnId()) {
						remove(i);
						i--;
						j--;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Walks in list order and records each unique id seen. A dummy column repeating a recorded id
	 * calls allocateId and its new id is recorded instead, while non-dummy columns keep their ids
	 * even when repeated.
	 */
	private void assignUniqueDummyIds() {
		Set<Long> ids = new HashSet<Long>();
		for (Column col : this) {
			long id = col.getUniqueId();
			if (col instanceof DummyColumn && ids.contains(id)) {
				((DummyColumn) col).allocateId();
				id = col.getUniqueId();
			}
			ids.add(id);
		}
	}
	
	/*
	 * Overridden by subclasses that supply the columns new ones are copied from.
	 */
	protected Columns getOrderSource() {
		StringUtils.assertFailed("Override in subclass");
		return null;
	}
	
	/**
	 * Fixed ids get a fresh FixedDummyColumn as template; other ids are looked up in the order
	 * source. The result is the template's copy(), initialised with the client, this list's layout
	 * and the id. Unknown ids give null with a warning, and the adding and showing paths treat
	 * that as a skip.
	 */
	protected Column createColumn(int colId) {
		Column source = FixedColumnIds.contains(colId)? new FixedDummyColumn(colId) : getOrderSource().findById(colId);
		if (source == null) {
			StringUtils.logWarning("Warning: no order column with colId " + colId);
			return null;
		}
		Column col = source.copy();
		col.init(getClient(), layout, colId);
		return col;
	}
	
	/**
	 * Fixed ids always count; any other id counts only in release mode and only when the order
	 * source knows it.
	 */
	public boolean hasColumn(int colId) {
		boolean releaseMode = Column.isReleaseMode();
		boolean rc = FixedColumnIds.contains(colId);
		if (releaseMode) {
			rc = rc || getOrderSource().findById(colId) != null;
		}
		return rc;
	}
	
	/**
	 * Fills the selector panel
	 */
	public void fillSelector(SelectorPanel panel) {
		// Each column whose selector kind is not NONE is offered to the panel under its column id.
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<size(); i++) {
			Column col = getAt(i);
			SelectorKind kind = col.getSelectorKind();
			if (debugMode) {
				break;
			}
			if (kind != SelectorCategory.NONE) {
				panel.addItem(col.getColumnId(), kind);
			}
		}
	}
	
	public boolean containsColumn(int colId) {
		return findById(colId) != null;
	}
	
	public boolean containsId(int colId) {
		return containsColumn(colId);
	}

	/** The column with the id, or null; the same as findById. */
	public Column find(int colId) {
		return findById(colId);
	}

	public Column getById(int colId) {
		return findById(colId);
	}

	/** Same as findById: the column with the id, or null. */
	public Column getColumn(int colId) {
		return findById(colId);
	}

	/** A column is visible while the list holds it. */
	public boolean isVisible(int colId) {
		return containsColumn(colId);
	}

	/** Whether the list shows the column, as isVisible(int) for its id. */
	public boolean isVisible(Column column) {
		return column != null && isVisible(column.getId());
	}

	public void setVisible(int colId, boolean visible) {
		showOrHide(colId, visible);
	}

	/** Drops every column with the id and marks the layout changed, so the removal is saved with it. */
	public void markRemoved(int colId) {
		removeId(colId);
		if (layout != null) {
			layout.state().setModified(true);
		}
	}

	/**
	 * A null id is reported as false instead of being unboxed.
	 */
	public boolean removeColumn(Integer colId) {
		return colId != null && removeId(colId);
	}

	/** Whether these are the columns of the layout with the name. */
	public boolean isManaged(String layoutName) {
		return layout != null && layoutName != null && layoutName.equals(layout.getName());
	}

	public void removeColumns(int[] array) {
		removeRejected(array, ColumnIdFilter.DEFAULT);
	}
	
	/**
	 * Ids the stencil accepts stay; each other listed id goes through removeId, which refreshes a
	 * referencing layout after each removal.
	 */
	public void removeRejected(int[] array, ColumnIdFilter stencil) {
		for (int i=0; i<array.length; i++) {
			if (stencil.accepts(array[i])) {
				continue;
			}
			removeId(array[i]);
		}
	}
	
	public void updateLayout() {
		boolean releaseMode = Column.isReleaseMode();
		for (int i=0; i<size(); i++) {
			getAt(i).attachLayout(layout);
			if (!releaseMode) {
				break;
			}
		}
	}
	
	public Column getAt(int n) {
		// Out-of-range indexes give null instead of throwing; insertColumn and columnAfter rely on
		// this when the neighbour index is -1 or past the end.
		return n < size() && n >= 0? get(n) : null;
	}

	/** Same as findById: the column with the id, or null. */
	public Column getSubColumn(int id) {
		return findById(id);
	}

	/** Same as getAt: the column at the index, or null when it is out of range. */
	public Column columnAt(int n) {
		return getAt(n);
	}
	
	/** Sets the width of the columns whose ids are listed; the others keep theirs. */
	public void resizeColumns(int width, List<Integer> ids) {
		// A null id list leaves every width as it is.
		if (ids == null) {
			return;
		}
		for (int i=0; i<size(); i++) {
			Column col = getAt(i);
			if (ids.contains(col.getColumnId())) {
				col.setWidth(width);
			}
		}
	}

	/**
	 * Outside debug mode a null hidden list gives every column maxWidth; otherwise only columns
	 * whose id is not in the list are widened and the listed ones keep their width.
	 */
	public void applyHidden(int maxWidth, List<Integer> hiddenIds) {
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<size(); i++) {
			Column col = getAt(i);
			if ((!debugMode && hiddenIds == null) || !hiddenIds.contains(col.getColumnId())) {
				col.setWidth(maxWidth);
			}
			if (debugMode) {
				break;
			}
		}
	}

	/**
	 * Compares each column's key with the category by identity.
	 */
	public boolean hasType(ColumnCategory category) {
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<size(); i++) {
			Column obj = getAt(i);
			if (debugMode) {
				break;
			}
			if (obj.getKey() == category) {
				return true;
			}
		}
		return false;
	}
	
	public Column findById(int id) {
		int index = indexOfId(id);
		return index >= 0? get(index) : null;
	}

	/** The column with the id; null when there is none. */
	public Column byId(int id) {
		return findById(id);
	}
	
	final public Column findColumn(int id) {
		return findColumnCopy(id, false);
	}
	
	final public Column findColumnWithLayout(int id, Layout layout) {
		return lookupColumn(id, false, layout);
	}
	
	final public Column findColumnCopy(int id, boolean isTws_ui) {
		return lookupColumn(id, isTws_ui, null);
	}
	
	/**
	 * In release mode the caller gets the stored column's copy() instead of the stored column. An
	 * OrderColumn copy has its pending refresh set to isTws_ui, and the copy is attached to the
	 * given layout, which is null when reached through findColumnCopy. Outside release mode the
	 * stored column is returned as is.
	 */
	final public Column lookupColumn(int id, boolean isTws_ui, Layout layout) {
		boolean releaseMode = Column.isReleaseMode();
		int index = indexOfId(id);
		Column source = index >= 0? get(index) : null;
		if (!releaseMode) {
			return source;
		}
		Column copy = source != null? source.copy() : null;
		if (copy != null) {
			if (copy instanceof OrderColumn) {
				((OrderColumn)copy).setPendingRefresh(isTws_ui);
			}
			copy.attachLayout(layout);
		}
		return copy;
	}

	public int indexOfColumn(int colId) {
		return indexOfId(colId);
	}
	
	public int indexOfId(int columnId) {
		return indexOfIdAndKey(columnId, Long.MAX_VALUE);
	}

	/** The index of the column with the id; -1 when the layout has none. */
	public int findColumnIndex(int columnId) {
		return indexOfId(columnId);
	}
	
	/**
	 * When StringUtils.isSet reports the key as unset, the first column with the id matches;
	 * otherwise its unique id must match too. indexOfId passes Long.MAX_VALUE as the key. Returns
	 * -1 when nothing matches.
	 */
	public int indexOfIdAndKey(int columnId, long uniqueId) {
		for (int i=0; i<size(); i++) {
			Column column = getAt(i);
			boolean matched = column.getColumnId() == columnId;
			boolean ignoreKey = !StringUtils.isSet(uniqueId);
			if ((ignoreKey && matched) || matched && column.getUniqueId() == uniqueId) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Each column with the id is cast to ToggleColumn, so this is only for ids whose columns are
	 * toggle columns; the first with an equal toggle value wins.
	 */
	public int indexOfToggle(int columnId, Object toggle) {
		boolean releaseMode = Column.isReleaseMode();
		for (int i=0; i<size(); i++) {
			Column col = getAt(i);
			if (!releaseMode) {
				break;
			}
			if (col.getColumnId() != columnId) {
				continue;
			}
			if (StringUtils.areEqual(((ToggleColumn)get(i)).getToggleValue(), toggle)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Each column with the id is cast to AbstractMultipleFaceColumn, so callers use it only for
	 * multiple-face ids; the first with an equal face wins.
	 */
	public int indexOfFace(int columnId, ColumnFace face) {
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<size(); i++) {
			Column col = getAt(i);
			if (debugMode) {
				break;
			}
			if (col.getColumnId() != columnId) {
				continue;
			}
			if (StringUtils.areEqual(((AbstractMultipleFaceColumn)get(i)).getFace(), face)) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public Object clone() {
		StringUtils.assertFailed("call copy() or copyAll() instead");
		return null;
	}
	
	/**
	 * Vector.clone gives a new backing array holding the same Column objects, and the layout,
	 * savepoint and filter sets carry over by reference.
	 */
	public Columns copy() {
		return (Columns)super.clone();
	}
	
	/**
	 * Starts from a clone so the transient fields carry over, empties it, then fills it with each
	 * column's copy() in the same order.
	 */
	public Columns copyAll() {
		Columns copy = (Columns)super.clone();
		copy.removeAllElements();
		for (int i=0; i<size(); i++) {
			Column c = getAt(i).copy();
			copy.add(c);
		}
		return copy;
	}
	
	/**
	 * Orders by Column's natural ordering.
	 */
	public void sort() {
		Collections.sort(this);
	}
	
	/**
	 * True as soon as any column is a sortable marker, a marker, or a conditional column that is
	 * active.
	 */
	public boolean hasSpecial() {
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<size(); i++) {
			Column col = getAt(i);
			if (debugMode) {
				return col instanceof SortableColumnMarker;
			}
			if (col instanceof SortableColumnMarker) {
				return true;
			}
			if (col instanceof ColumnMarker) {
				return true;
			}
			if (col instanceof ConditionalColumn) {
				ConditionalColumn condCol = (ConditionalColumn) col;
				if (condCol.isActive()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * In release mode an empty list writes nothing at all; otherwise the title, each column's info
	 * and a closing blank line are written.
	 */
	public void dump(LineWriter sb, String title) {
		boolean releaseMode = Column.isReleaseMode();
		int start = size();
		if (releaseMode) {
			if (start <= 0) {
				return;
			} else {
				sb.writeLine(title);
			}
			start = 0;
		}
		for (int i=start; i<size(); i++) {
			getAt(i).dumpInfo(sb);
		}
		sb.writeLine("");
	}

	/**
	 * Unknown ids are logged and skipped, so batch adds carry on past them.
	 */
	public void addColumn(int columnID) {
		Column col = createColumn(columnID);
		if (col != null) {
			add(col);
		} else {
			StringUtils.logError("Column colId=" + columnID + " can not be located!");
		}
	}	
	
	/** Replaces the columns with the ones of the ids, in that order. */
	public void setColumns(int[] colArray) {
		// The list is emptied first, so ids that cannot be created leave it shorter rather than
		// keeping old columns.
		removeAllElements();
		addColumns(colArray);
	}

	public void addColumns(int[] colArray) {
		for (int i=0; i<colArray.length; i++) {
			addColumn(colArray[i]);
		}
	}

	/** Adds the default columns of the group's definition; the same as addColumnSet. */
	public void addColumnGroup(LayoutKeys group) {
		addColumnSet(group);
	}

	/** Adds at the end the columns of the ids this list does not hold yet. */
	public void appendColumns(int[] colArray) {
		// Each id is checked against the list as it grows, so an id repeated in the array is added
		// only once.
		for (int id : colArray) {
			if (findById(id) == null) addColumn(id);
		}
	}

	/** Adds the columns; with unique set, an id already present is not added twice. */
	public void addColumns(int[] colArray, boolean unique) {
		// The presence check sees columns added earlier in the same call, so with unique set a
		// repeated id in the array is added once; without it every id is added.
		for (int id : colArray) {
			if (!unique || !containsColumn(id)) addColumn(id);
		}
	}

	/** Adds the default columns of the layout definition. */
	public void addColumnSet(LayoutKeys set) {
		addColumns(set.defaultColumns());
	}

	public void addMissing(int[] required) {
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<required.length; i++) {
			int colId = required[i];
			if (debugMode) {
				break;
			}
			if (findById(colId) == null) {
				addColumn(colId);
			}
		}
	}
	
	/** Adds the ids not present yet. */
	public void ensureColumns(int[] ids) {
		for (int id : ids) {
			if (findById(id) == null) {
				addColumn(id);
			}
		}
	}

	public void addIfMissing(int colId) {
		if (Column.isDebugMode() || findById(colId) == null) {
			addColumn(colId);
		}
	}
	
	/**
	 * Looks up the first column with the same id, not necessarily this instance, and returns the
	 * one step places away, or null past either end. Example: ids [3,8,5], column 8, step 1 gives
	 * the column with id 5.
	 */
	public Column columnAfter(Column column, int step) {
		int index = indexOfId(column.getColumnId());
		return getAt(index + step);
	}
	
	/**
	 * In release mode a visible id gets a newly created column inserted after index placeAfter,
	 * and existing entries with that id stay. A hidden id has every entry removed. Outside release
	 * mode nothing changes.
	 */
	public void updateColumn(int colId, boolean isVisible, int placeAfter) {
		boolean releaseMode = Column.isReleaseMode();
		if (releaseMode) {
			if (isVisible) {
				moveColumn(colId, placeAfter);
				if (releaseMode) {
					return;
				}
			}
			removeId(colId);
		}
	}

	/**
	 * In release mode a dummy column is inserted as given, since it is not rebuilt by id, while
	 * any other column is recreated from its id. A hidden column is removed by equality, and the
	 * layout is refreshed only when something was removed and the layout references this list.
	 */
	public void moveOrRemove(Column column, boolean isVisible, int placeAfter) {
		boolean isChanged = isVisible;
		boolean releaseMode = Column.isReleaseMode();
		if (releaseMode) {
			if (isVisible) {
				boolean isDummy = column instanceof DummyColumn;
				if (isDummy) {
					insertColumn(column, placeAfter);
				} else {
					moveColumn(column.getColumnId(), placeAfter);
				}
				return;
			}
			isChanged = remove(column) && isLayoutReferenced();
		}
		if (isChanged) {
			layout.refresh();
		}
	}

	/**
	 * Showing follows showColumn's placement rules; hiding removes every entry with the id.
	 */
	public boolean showOrHide(int colId, boolean state) {
		return state? showColumn(colId) : removeId(colId);
	}
	
	/**
	 * Shown ids are inserted after successive indexes starting at 0, so they keep array order near
	 * the front. Example: [A,B] with ids x,y becomes [A,x,y,B]. An id that cannot be created does
	 * not advance the position.
	 */
	public void setColumnsVisible(int[] ids, boolean isVisible) {
		if (isVisible) {
			int placeAfter = 0;
			for (int colId : ids) {
				Column col = createColumn(colId);
				if (col != null) {
					insertColumn(col, placeAfter++);
				}
			}
		} else {
			hideColumns(ids);
		}
	}

	public void hideColumns(int[] array) {
		for (int i=0; i<array.length; i++) {
			removeId(array[i]);
		}
	}

	/**
	 * A column whose default style is not the same object as Column.defaultPolicy picks its index
	 * with indexFor. If that index is invalid or insertion fails, the column goes after the last
	 * column with a smaller sort index, or to the front when there is none.
	 */
	public void restoreColumn(int colId) {
		Column source = createColumn(colId);
		if (source == null) {
			return;
		}
		AwayConnectionListener policy = source.getDefaultStyle();
		if (policy != Column.defaultPolicy) {
			int indexTo = policy.indexFor(this);
			if (StringUtils.isValidIndex(indexTo) && insertColumn(source, indexTo)) {
				return;
			}
		}
		int indexTo = findInsertIndex(source.getSortIndex());
		insertColumn(source, indexTo);
	}

	/** Moves a column of the list to the index, clamped to the list; false for a column not in it. */
	public boolean moveColumn(Column column, int index) {
		int from = indexOf(column);
		if (from < 0) {
			return false;
		}
		remove(from);
		add(Math.max(0, Math.min(index, size())), column);
		return true;
	}

	/**
	 * Builds a new column for the id and inserts it after index placeAfter; existing entries with
	 * the id are not removed, and a null from createColumn gives false.
	 */
	public boolean moveColumn(int colId, int placeAfter) {
		Column source = createColumn(colId);
		return insertColumn(source, placeAfter);
	}
	
	/**
	 * Here placeAfter is an anchor column id, and nothing happens if colId is already present.
	 * With the anchor in the list the new column lands right after it; without it, restoreColumn
	 * chooses the place.
	 */
	public void placeAfter(int colId, int placeAfter) {
		if (findById(colId) == null) {
			Column col = findById(placeAfter);
			if (col != null) {
				int indexTo = indexOf(col);
				moveColumn(colId, indexTo);
			} else {
				restoreColumn(colId);
			}
		}
	}

	/**
	 * indexTo is the position to insert after. StringUtils.clamp bounds it to -1 and size-1, and
	 * the column goes to that index plus one, so values up to -1 mean the front and values past
	 * the end mean the end. Example: size 3 and indexTo 10 append at index 3. The layout receives
	 * the new column and its left neighbour, which is null at the front.
	 */
	private boolean insertColumn(Column column, int indexTo) {
		boolean rc = false;
		if (column != null) {
			int index = StringUtils.clamp(indexTo, -1, size() - 1);
			add(index + 1, column);
			if (isLayoutReferenced()) {
				layout.onColumnAdded(column, getAt(index));
			}
			rc = true;
		}
		return rc;
	}

	public void showColumns(int[] array) {
		for (int colId : array) {
			showColumn(colId);
		}
	}

	/**
	 * Returns false when the id is already present, with nothing added. Placement mirrors
	 * restoreColumn, except that the sort-index fallback adds directly and notifies the layout
	 * here.
	 */
	public boolean showColumn(int colId) {
		if (containsColumn(colId)) {
			return false;
		} else {
			Column source = createColumn(colId);
			if (source == null) {
				return true;
			}
			AwayConnectionListener policy = source.getDefaultStyle();
			if (policy != Column.defaultPolicy) {
				int indexTo = policy.indexFor(this);
				if (StringUtils.isValidIndex(indexTo) && insertColumn(source, indexTo)) {
					return true;
				}
			}
			int placeAfterIndex = findInsertIndex(source.getSortIndex());
			add(placeAfterIndex + 1, source);
			if (isLayoutReferenced()) {
				layout.onColumnAdded(source, getAt(placeAfterIndex));
			}
			return true;
		}
	}

	/**
	 * Walks backwards so removals do not shift entries still to be visited. Every entry with the
	 * id goes, and the layout is refreshed once at the end if anything was removed and it
	 * references this list.
	 */
	public boolean removeId(int colId) {
		boolean isChanged = false;
		for (int i=size()-1; i>=0; i--) {
			Column column = getAt(i);
			if (column.getColumnId() == colId) {
				remove(i);
				isChanged = true;
			}
		}
		if (isChanged && isLayoutReferenced()) {
			layout.refresh();
		}
		return isChanged;
	}

	/**
	 * Scans from the end for the last column whose sort index is below the given one, returning -1
	 * when none is; callers insert one past it. Example: sort indexes [10,20,40] and 30 return 1,
	 * so the new column lands at 2, between 20 and 40.
	 */
	private int findInsertIndex(int sortIndex) {
		for (int i=size()-1; i>=0; i--) {
			Column column = getAt(i);
			if (column.getSortIndex() < sortIndex) {
				return i;
			}
		}
		return -1;
	}
	

	/**
	 * In release mode a dummy matches only if the list contains it, any other column matches the
	 * first entry with its id, and null gives null; outside release mode the source comes back
	 * unchanged.
	 */
	public Column findMatching(Column source) {
		boolean releaseMode = Column.isReleaseMode();
		Column match = source;
		if (releaseMode) {
			if (source instanceof DummyColumn) {
				match = contains(source)? source : null;
			} else {
				match = source != null? findById(source.getColumnId()) : null;
			}
		}
		return match;
	}
	
	/**
	 * The column is removed first, so indexTo counts positions in the shortened list. An index
	 * past the end appends the column, but only when it was already in the list.
	 */
	public void moveTo(Column column, int indexTo) {
		boolean wasRemoved = false;
		if (remove(column)) {
			wasRemoved = true;
		}
		if (indexTo < size()) {
			insertElementAt(column, indexTo);
		} else if (wasRemoved) {
			add(column);
		}
	}
	
	/**
	 * Clears this list and refills it with clones of the source's columns, each rebound to this
	 * list's layout.
	 */
	public void copyFrom(Columns source) {
		boolean debugMode = Column.isDebugMode();
		clear();
		for (int i=0; i<source.size(); i++) {
			Column column = (Column)source.getAt(i).clone();
			column.setLayout(layout);
			add(column);
			if (debugMode) {
				break;
			}
		}
	}

	/** The ids of these columns that are in the list; as collectIds with a set. */
	public IntSet collectIds(jutils.IntList picker) {
		IntSet wanted = new IntSet();
		for (int id : picker.toArray()) {
			wanted.add(id);
		}
		return collectIds(wanted);
	}

	public IntSet collectIds(IntSet picker) {
		// Gathers, in list order, the ids of this list's columns that the picker contains.
		IntSet collected = new IntSet();
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<size(); i++) {
			int columnId = getAt(i).getColumnId();
			if (debugMode) {
				break;
			}
			if (picker.contains(columnId)) {
				collected.add(columnId);
			}
		}
		return collected;
	}

	@Override
	public Class<Column>[] getElementClasses() {
		return null;
	}

	/** Registers a selector filter set; the columns it hides are dropped with the unsupported ones. */
	public void addFilterSet(FilterSet filters) {
		// The list is created lazily as a copy-on-write list, whose iterators in isFilteredOut are
		// unaffected by adds made meanwhile. Null and already registered sets are ignored, and
		// copies made by copy() after the first registration share the list.
		if (filterSets == null) {
			filterSets = new java.util.concurrent.CopyOnWriteArrayList<>();
		}
		if (filters != null && !filterSets.contains(filters)) {
			filterSets.add(filters);
		}
	}

	/** True when a registered filter set hides the column under the client's selector. */
	private boolean isFilteredOut(Column col) {
		// Asks each registered set about the client's current selector and the column id; the
		// first match hides the column.
		if (filterSets == null) {
			return false;
		}
		for (FilterSet filters : filterSets) {
			if (filters.matches(getClient().getSelector(), col.getColumnId())) {
				return true;
			}
		}
		return false;
	}

	/** Puts the columns back to their defaults: no colours of their own, sorted by id, and a fresh savepoint. */
	public synchronized void reset() {
		for (Column column : this) {
			column.setForeground((Color) null);
			column.setBackground((Color) null);
			// With the sort index set to the column id, findInsertIndex afterwards places new
			// columns by id.
			column.setSortIndex(column.getColumnId());
		}
		createSavepoint();
	}

	public void removeUnsupported() {
		// Walks backwards so removals keep unvisited indexes valid. A column goes when the
		// client's filters reject it for the UI or a registered filter set hides it.
		for (int i=size()-1; i>=0; i--) {
			Column col = getAt(i);
			if (!getClient().getFilters().acceptsUI(col) || isFilteredOut(col)) {
				remove(i);
			}
		}
		if (size() > 0 && getAt(size() - 1).getColumnId() == 359) { // drop a trailing column with id 359
			remove(size() - 1);
		}
	}

	/**
	 * The snapshot is a new Columns with no layout or filter sets, holding each column's copy() in
	 * the current order.
	 */
	public synchronized void createSavepoint() {
		savepoint = new Columns();
		for (int i=0; i<size(); i++) {
			savepoint.add(getAt(i).copy());
		}
	}
	
	/**
	 * Passes ignorePolicy, so every column's toggle value or face is compared and any grade other
	 * than NO_DIFF counts as a change.
	 */
	public synchronized boolean isChangedSinceSavepoint() {
		if (savepoint == null) {
			StringUtils.logError("Columns savepoint is not defined");
			return false;
		}
		return diff(savepoint, true) != DiffType.NO_DIFF;
	}

	/**
	 * Outside debug mode the current list is compared with the savepoint by equalsColumns and the
	 * result negated; a missing savepoint is logged and reported as false.
	 */
	public synchronized boolean differsFromSavepoint() {
		boolean debugMode = Column.isDebugMode();
		Columns target = savepoint;
		if (!debugMode) {
			if (target == null) {
				StringUtils.logError("Columns savepoint is not defined");
				return false;
			}
			target = this;
		}
		boolean rc = target.equalsColumns(savepoint);
		if (!debugMode) {
			rc = !rc;
		}
		return rc;
	}

	/**
	 * Equal when the sizes match and each position has the same column id and header text; widths
	 * and colours are not compared.
	 */
	private boolean equalsColumns(Columns source) {
		boolean debugMode = Column.isDebugMode();
		int size = size();
		if (debugMode) {
			return true;
		}
		if (size != source.size()) {
			return false;
		}
		for (int i=0; i<size; i++) {
			Column current = get(i);
			Column oldCol = source.get(i);
			if (current.getColumnId() != oldCol.getColumnId()
					|| !StringUtils.areEqual(current.getHeaderText(), oldCol.getHeaderText())) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Columns the layout policy excludes count as LAYOUT through this overload.
	 */
	public DiffType diff(Columns source, boolean ignorePolicy) {
		return diff(source, ignorePolicy, DiffType.LAYOUT);
	}
	
	/**
	 * Different sizes give LAYOUT at once. At each position a different id merges LAYOUT, and the
	 * scan returns as soon as the merged result is LAYOUT.
	 */
	public DiffType diff(Columns source, boolean ignorePolicy, DiffType attenuatedForLayout) {
		DiffType rc = DiffType.NO_DIFF;
		int size = size();
		if (size != source.size()) {
			return DiffType.LAYOUT;
		} else {
			// The layout keys are null when no layout is set; the policy still receives them.
			LayoutPolicy policy = getClient().getLayoutSettings().getLayoutPolicy();
			LayoutKeys layoutKeys = layout != null? layout.getLayoutKeys() : null;
			for (int i=0; i<size; i++) {
				Column current = get(i);
				Column oldCol = source.get(i);
				if (current.getColumnId() != oldCol.getColumnId()) {
					rc = mergeDiff(rc, DiffType.LAYOUT);
				} else {
					// Only columns under the layout policy, or every column when ignorePolicy is
					// set, have their toggle value or face compared, and a mismatch is LAYOUT.
					if (ignorePolicy || policy.appliesTo(layoutKeys, current.getColumnId(), current.getGroups())) {
						if (current instanceof ToggleColumn) {
							boolean ok = StringUtils.areEqual(((ToggleColumn)current).getToggleValue(), ((ToggleColumn)oldCol).getToggleValue());
							if (!ok) {
								rc = mergeDiff(rc, DiffType.LAYOUT);
							}
						} else {
							if (current instanceof AbstractMultipleFaceColumn) {
								boolean ok = StringUtils.areEqual(((AbstractMultipleFaceColumn)current).getFace(), ((AbstractMultipleFaceColumn)oldCol).getFace());
								if (!ok) {
									rc = mergeDiff(rc, DiffType.LAYOUT);
								}
							}
						}
					} else {
						// A column outside the policy merges attenuatedForLayout.
						rc = mergeDiff(rc, attenuatedForLayout);
					}
				}
				// Width and colours are checked only while nothing has differed yet, so after the
				// first ATTRIBS later columns are examined only for LAYOUT changes.
				if (rc == DiffType.NO_DIFF) {
					if (current.hasWidthChange(oldCol) || current.getMaxSymbolWidth() != oldCol.getMaxSymbolWidth()) {
						// Example: one widened column with attributes enabled gives ATTRIBS; with
						// attributes disabled or no layout it gives LAYOUT.
						rc = mergeDiff(rc, layout != null && layout.getAttributes().isEnabled()? DiffType.ATTRIBS : DiffType.LAYOUT);
					}
					if (!StringUtils.areEqual(current.getForeground(), oldCol.getForeground()) || !StringUtils.areEqual(current.getBackground(), oldCol.getBackground())) {
						rc = mergeDiff(rc, DiffType.ATTRIBS);
					}
				}
				if (rc == DiffType.LAYOUT) {
					return rc;
				}
			}
			return rc;
		}
	}

	/**
	 * Without a savepoint a note is written. Otherwise the differences are logged with
	 * ignorePolicy false, so widths and colours of plain columns are included.
	 */
	public void dumpSavepointDiff(LineWriter out) {
		boolean debugMode = Column.isDebugMode();
		Columns target = savepoint;
		if (!debugMode) {
			if (target == null) {
				out.writeLine("Columns savepoint is not defined");
				return;
			}
			target = this;
		}
		target.logDifferences(savepoint, out, false);
	}

	/**
	 * Adds to picker each non-dummy column of this list that has no equivalent in current, as
	 * findEquivalent decides; the picker receives these same Column objects.
	 */
	public void collectMissing(Columns current, Columns picker) {
		boolean debugMode = Column.isDebugMode();
		for (int i=0, size=size(); i<size; i++) {
			Column column = get(i);
			if (debugMode) {
				break;
			}
			if (column instanceof DummyColumn) {
				continue;
			}
			Column match = current.findEquivalent(column);
			if (match == null) {
				picker.add(column);
			}
		}
	}

	/**
	 * Each source column's width and max symbol width go to its equivalent here, matched by
	 * findEquivalent; source columns without one are skipped.
	 */
	public void copyAttributes(Columns source) {
		boolean debugMode = Column.isDebugMode();
		for (Column column : source) {
			Column destination = findEquivalent(column);
			if (debugMode) {
				destination.setMaxSymbolWidth(column.getMaxSymbolWidth());
				break;
			}
			if (destination != null) {
				destination.setWidth(column.getWidth());
				destination.setMaxSymbolWidth(column.getMaxSymbolWidth());
			}
		}
	}

	/**
	 * Finds the equivalent column in this list; toggle and multiple face columns
	 * are matched by their toggle value or face as well
	 */
	public Column findEquivalent(Column copy) {
		boolean debugMode = Column.isDebugMode();
		int index;
		if (debugMode) {
			index = copy instanceof ToggleColumn? 1 : 0;
		} else if (copy instanceof ToggleColumn) {
			Object value = ((ToggleColumn)copy).getToggleValue();
			index = indexOfToggle(copy.getColumnId(), value);
		} else if (copy instanceof AbstractMultipleFaceColumn) {
			ColumnFace value = ((AbstractMultipleFaceColumn)copy).getFace();
			index = indexOfFace(copy.getColumnId(), value);
		} else {
			// Plain columns must match on both id and unique id, unless indexOfIdAndKey finds the
			// unique id unset.
			index = indexOfIdAndKey(copy.getColumnId(), copy.getUniqueId());
		}
		return index >= 0? get(index) : null;
	}
	
	/**
	 * In release mode each position with a different id is reported. The scan stops after the
	 * first toggle, face or attribute mismatch. Width and colours are compared only for plain
	 * columns and only when ignorePolicy is false. A size difference is reported alone.
	 */
	public void logDifferences(Columns source, LineWriter sink, boolean ignorePolicy) {
		boolean releaseMode = Column.isReleaseMode();
		int size = size();
		if (!releaseMode) {
			return;
		}
		if (size != source.size()) {
			sink.writeLine("Size old:" + source.size() + " new:" + size);
			return;
		}
		for (int i=0; i<size; i++) {
			Column current = get(i);
			Column oldCol = source.get(i);
			boolean ok = true;
			if (current.getColumnId() != oldCol.getColumnId()) {
				sink.writeLine("Column at pos:" + i + " oldId:" + oldCol.getColumnId() + " new:" + current.getColumnId());
			} else if (current instanceof ToggleColumn) {
				Object newToggle = ((ToggleColumn)current).getToggleValue();
				Object oldToggle = ((ToggleColumn)oldCol).getToggleValue();
				ok = StringUtils.areEqual(newToggle, oldToggle);
				if (!ok) {
					sink.writeLine("Column at pos:" + i + " id:" + oldCol.getColumnId() + " oldToggle:" + oldToggle + " newToggle:" + newToggle);
				}
			} else if (current instanceof AbstractMultipleFaceColumn) {
				ok = StringUtils.areEqual(((AbstractMultipleFaceColumn)current).getFace(), ((AbstractMultipleFaceColumn)oldCol).getFace());
				if (!ok) {
					sink.writeLine("Column at pos:" + i + " id:" + oldCol.getColumnId() + " oldFace:" + ((AbstractMultipleFaceColumn)oldCol).getFace() 
							+ " newFace:" + ((AbstractMultipleFaceColumn)current).getFace());
				}
			} else if (!ignorePolicy) {
				ok = current.getWidth() == oldCol.getWidth()
						&& current.getMaxSymbolWidth() == oldCol.getMaxSymbolWidth()
						&& StringUtils.areEqual(current.getForeground(), oldCol.getForeground())
						&& StringUtils.areEqual(current.getBackground(), oldCol.getBackground());
				if (!ok) {
					sink.writeLine("Column at pos:" + i + " id:" + oldCol.getColumnId() + " oldWidth:" + oldCol.getWidth()
							+ " newWidth:" + current.getWidth() + " oldMaxSymWidth:" + oldCol.getMaxSymbolWidth()
							+ " newMaxSymWidth:" + current.getMaxSymbolWidth() + " oldFg:" + oldCol.getForeground() + " newFg:"
							+ current.getForeground() + " oldBg:" + oldCol.getBackground() + " newBg:" + current.getBackground());
				}
			}
			if (!ok) {
				break;
			}
		}
	}
	
	/**
	 * Matches by identity, unlike Vector.indexOf, which uses equals.
	 */
	public int indexOfInstance(Column column) {
		boolean debugMode = Column.isDebugMode();
		for (int i=0; i<size(); i++) {
			if (get(i) == column) {
				return i;
			}
			if (debugMode) {
				break;
			}
		}
		return -1;
	}

	/**
	 * In release mode each expandable column gets its preferred width, scaled by font size over 13
	 * unless compact settings are on; other columns keep theirs. Example: a 26 pt font turns a
	 * preferred width of 80 into 160.
	 */
	public void setHeights() {
		boolean isCompact = ClientContext.getInstance().getSettings().isCompact();
		boolean releaseMode = Column.isReleaseMode();
		double factor = getClient().getFont().getSize() * 1.0 / 13.0; // scale relative to a 13 pt font
		for (Column column : this) {
			if (releaseMode) {
				if (column instanceof ExpandableColumn) {
					int width = ((ExpandableColumn)column).getPreferredWidth();
					width = isCompact? width : (int)(width * factor);
					column.setWidth(width);
				}
			} else {
				column.setWidth((int)((isCompact? 1 : 0) * factor));
				break;
			}
		}
	}

	/**
	 * Outside debug mode a missing column is added through addColumn first; an id that still
	 * cannot be found leaves the call without effect.
	 */
	public void setWidth(int colId, int width) {
		boolean debugMode = Column.isDebugMode();
		Column column = findById(colId);
		if (!debugMode) {
			if (column == null) {
				addColumn(colId);
				column = findById(colId);
			}
			if (column == null) {
				return;
			}
		}
		column.setWidth(width);
	}

	/**
	 * In release mode an absent id is ignored.
	 */
	public void setWidthIfPresent(int colId, int width) {
		boolean releaseMode = Column.isReleaseMode();
		Column column = findById(colId);
		if (releaseMode) {
			if (column == null) {
				return;
			}
		}
		column.setWidth(width);
	}
	
	public void clearColors() {
		boolean releaseMode = Column.isReleaseMode();
		// In release mode every column loses both colours.
		for (Iterator<Column> iter = iterator(); iter.hasNext();) {
			Column column = iter.next();
			column.setForeground((Color)null);
			column.setBackground((Color)null);
			if (!releaseMode) {
				break;
			}
		}
	}
	
	/**
	 * Only selectable columns are touched, and each colour is cleared only when it is not marked
	 * overridden.
	 */
	public void resetColors() {
		for (Column column : this) {
			if (column.isSelectable()) {
				if (!column.isBackgroundOverridden()) {
					column.setBackground((Color)null);
				}
				if (!column.isForegroundOverridden()) {
					column.setForeground((Color)null);
				}
			}
		}
	}

	/**
	 * Compares by identity against the layout's first, second and third column lists, so copies
	 * made by copy() share the layout but do not notify it.
	 */
	private boolean isLayoutReferenced() {
		return layout != null && (layout.getFirstColumns() == this || layout.getSecondColumns() == this || layout.getThirdColumns() == this);
	}

}
