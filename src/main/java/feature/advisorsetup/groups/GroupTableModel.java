/*
 * Supplies table data for a list of groups that is held by reference, so refilling that list and
 * then calling reload is how the table picks up changes. The column set is chosen on each call
 * from the extended-view flag. At least five rows are reported, and cells past the real entries
 * read as null. The third column carries the group description as its tooltip.
 */
package feature.advisorsetup.groups;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import feature.advisorsetup.core.AdvisorTableModel;
import feature.advisorsetup.core.ValueColumnBase;

import jclient.ClientContext;

import jfa.groups.Group;

import ji18n.Language;
import trader.common.tag.Tags;

/**
 * Table model for display of {@link Group}s.
 */
public class GroupTableModel extends AdvisorTableModel {

	/**
	 * The field names differ from the column classes: nameColumn holds the type column, typeColumn
	 * the value column, valueColumn the count column and countColumn the percent-change column.
	 */
	private static final ValueColumnBase<Group> groupNameColumn = new GroupNameColumn(
			Language.get("Group_Name"), String.class);
	private static final ValueColumnBase<Group> nameColumn = new GroupTypeColumn(
			Tags.TYPE.getText(), String.class);
	private static final ValueColumnBase<Group> typeColumn = new GroupValueColumn(
			Tags.VALUE.getText(), String.class);
	private static final ValueColumnBase<Group> valueColumn = new GroupCountColumn(
			Language.get("Number_of_Accounts"), Integer.class);
	private static final ValueColumnBase<Group> countColumn = new GroupPctChangeColumn(
			Tags.PCT_CHANGE.getText(), String.class);
	static {
		// Centers the percent-change column and right-aligns the account-count column.
		countColumn.setAlignment(SwingConstants.CENTER);
		valueColumn.setAlignment(SwingConstants.RIGHT);
	}
	private static final List<ValueColumnBase<Group>> shortColumns =
			new ArrayList<ValueColumnBase<Group>>();
	static {
		shortColumns.add(groupNameColumn);
		shortColumns.add(nameColumn);
	}
	private static final List<ValueColumnBase<Group>> fullColumns =
			new ArrayList<ValueColumnBase<Group>>();
	static {
		fullColumns.add(groupNameColumn);
		fullColumns.add(nameColumn);
		fullColumns.add(typeColumn);
		fullColumns.add(valueColumn);
		fullColumns.add(countColumn);
	}

	private static final ClientContext getClient() {
		return ClientContext.instance();
	}

	private static List<ValueColumnBase<Group>> currentColumns() {
		return getClient().getAdvisorSettings().isExtendedView()?fullColumns:shortColumns;
	}

	GroupTableModel(List<Group> entries) {
		// The list is kept, not copied; the table sees later changes to it only once reload fires.
		this.groups = entries;
	}

	private final List<Group> groups;

	/** Tells the table that the kept list was refilled. */
	public void reload() {
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return currentColumns().size();
	}

	@Override
	public String getColumnName(int column) {
		final String result;
		if (column < 0)
			result = null;
		else if (column <= currentColumns().size() - 1) {
			final String name = currentColumns().get(column).getName();
			result = name != null? name.toUpperCase(): null;
		} else
			result = null;
		return result;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column >= 0?column <= currentColumns().size() - 1?
				currentColumns().get(column).getValueClass(): Object.class: Object.class;
	}

	@Override
	public int getRowCount() {
		final int minRows;
		// With three groups the count is five, and rows 3 and 4 read as null.
		minRows = Math.max(groups.size(), 5);
		return minRows;
	}
	@Override
	public Object getValueAt(int row, int column) {
		final int size = groups.size();
		if (column < 0 || column > currentColumns().size() - 1 || row < 0)
			return null;
		if (row <= size - 1) {
			Group group = groups.get(row);
			return currentColumns().get(column).getValue(group);
		}
		return null;
	}

	@Override
	public String getToolTip(int row, int column, MouseEvent event) {
		// Only the third column, which is the value column in the extended view, has a tooltip.
		if (column != 2)
			return null;
		final int size = groups.size();
		if (row < 0 || row > size - 1)
			return null;
		return groups.get(row).getDescription();
	}

	@Override
	public int getColumnAlignment(int column) {
		// No range check; an index beyond the current columns throws.
		return currentColumns().get(column).getAlignment();
	}

	static ClientContext client() {
		return getClient();
	}
}
