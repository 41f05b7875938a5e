/*
 * Supplies table data for a mixed list of groups and allocation profiles, each wrapped in a
 * GroupOrProfile and kept in one list, with groups first. Columns come from one of two static
 * lists, chosen on every call by the extended-view flag, so the column count and meaning follow
 * that flag. At least five rows are reported, and cells past the real rows read as null. Rows
 * whose display description is "PctChange" mark their type cell, which changes that cell's tooltip
 * and emphasis.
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
import allocation.profiles.AllocationProfile;

import ji18n.Language;
import trader.common.tag.Tags;

/**
 * Client-side table data object for display of {@link Group}s and
 * {@link AllocationProfile}s.
 *
 * @see GroupOrProfile
 */
public class GroupProfileTableModel extends AdvisorTableModel {
	/**
	 * Link text underlined inside an HTML label, handed out by linkHtml.
	 */
	private static final String underlinedHtml = "<html><u>" +
			Tags.LINK.getText() + "</u>" +
			"</html>"
			;

	private static final ValueColumnBase<GroupOrProfile> groupNameColumn = new EntryNameColumn(
			Language.get("Group_Name"), String.class);
	private static final ValueColumnBase<GroupOrProfile> typeColumn = new EntryTypeColumn(
			Tags.TYPE.getText(), String.class);
	private static final ValueColumnBase<GroupOrProfile> valueColumn = new EntryValueColumn(
			Tags.VALUE.getText(), String.class);
	private static final ValueColumnBase<GroupOrProfile> countColumn = new EntryCountColumn(
			Language.get("Number_of_Accounts"), Integer.class);
	private static final ValueColumnBase<GroupOrProfile> pctChangeColumn = new PctChangeColumn(
			Tags.PCT_CHANGE.getText(), String.class);
	static {
		// Centers the percent-change column and right-aligns the account count; the other columns
		// keep their default alignment.
		pctChangeColumn.setAlignment(SwingConstants.CENTER);
		countColumn.setAlignment(SwingConstants.RIGHT);
	}
	private static final List<ValueColumnBase<GroupOrProfile>> groupColumns =
			new ArrayList<ValueColumnBase<GroupOrProfile>>();
	static {
		// Short view: name and type only.
		groupColumns.add(groupNameColumn);
		groupColumns.add(typeColumn);
	}
	private static final List<ValueColumnBase<GroupOrProfile>> profileColumns =
			new ArrayList<ValueColumnBase<GroupOrProfile>>();
	static {
		// Extended view adds value, count and percent change in that order, so index 2 is the
		// value column, the one whose tooltip shows a row's code.
		profileColumns.add(groupNameColumn);
		profileColumns.add(typeColumn);
		profileColumns.add(valueColumn);
		profileColumns.add(countColumn);
		profileColumns.add(pctChangeColumn);
	}

	private static final ClientContext getClient() {
		return ClientContext.instance();
	}

	private static List<ValueColumnBase<GroupOrProfile>> currentColumns() {
		// Read on every call rather than kept, so each accessor follows the current view setting.
		return getClient().getAdvisorSettings().isExtendedView()?profileColumns:groupColumns;
	}

	GroupProfileTableModel(List<Group> groups, List<AllocationProfile> profiles) {
		// Sized for all entries; groups are added before profiles, so every profile row follows
		// the group rows.
		rows = new ArrayList<GroupOrProfile>(groups.size() + profiles.size());
		groups.stream().forEach(this::appendGroup);
		profiles.stream().forEach(this::appendProfile);
	}

	/** The session whose allocation data the rows are checked against. */
	static ClientContext getSession() {
		return ClientContext.getInstance();
	}

	public void setData(List<Group> groups, List<AllocationProfile> profiles) {
		// Rebuilds the list in place in the same order, then fires a full data change so the table
		// queries rows and values again.
		rows.clear();
		groups.stream().forEach(this::addGroupRow);
		profiles.stream().forEach(this::addProfileRow);
		super.fireTableDataChanged();
	}

	private final List<GroupOrProfile> rows;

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
		// A short table still shows blank filler rows: with 2 entries the count is 5, and rows 2
		// to 4 read as null.
		return Math.max(rows.size(), 5);
	}

	@Override
	public Object getValueAt(int row, int column) {
		final int size = rows.size();
		if (column < 0 || column > currentColumns().size() - 1 || row < 0)
			return null;
		if (row <= size - 1) {
			GroupOrProfile rowInstance = rows.get(row);
			return currentColumns().get(column).getValue(rowInstance);
		}
		return null;
	}

	@Override
	public String getToolTip(int row, int column, MouseEvent event) {
		// Checked first, so a highlighted type cell shows the percent-change tooltip instead of
		// anything else.
		if (isHighlighted(row, column))
			return Language.get("Pct_Change_Method_ToolTip_New");
		// Apart from highlighted cells, only the third column has a tooltip; filler rows past the
		// data return null.
		if (column != 2)
			return null;
		final int size = rows.size();
		if (row < 0 || row > size - 1)
			return null;
		GroupOrProfile r = rows.get(row);
		return r.getCode();
	}

	@Override
	public int getColumnAlignment(int column) {
		// No range check here; an index outside the current columns throws.
		return currentColumns().get(column).getAlignment();
	}

	/** Rows using the "PctChange" method highlight their type cell. */
	public boolean isHighlighted(int row, int column) {
		final int size = rows.size();
		if (column < 0 || column > currentColumns().size() - 1
				|| row < 0 || row > size - 1)
			return false;
		final GroupOrProfile gp = rows.get(row);
		// Only the type column of such a row is highlighted, which is index 1 in either view.
		if (gp != null && "PctChange".equals(gp.getDisplayDescription()))
			return currentColumns().get(column) == typeColumn;
		return false;
	}

	@Override
	public boolean isEmphasized(int row, int column) {
		// A highlighted cell is emphasized whatever the base model decides.
		boolean result = isHighlighted(row, column);
		if (!result)
			result = super.isEmphasized(row, column);
		return result;
	}

	public GroupOrProfile getRow(int row) {
		final int size = rows.size();
		// Negative indexes and filler rows give null.
		return row >= 0 && row < size?rows.get(row):null;
	}

	private void addProfileRow(AllocationProfile entry) {
		rows.add(new GroupOrProfile(entry));
	}

	private void addGroupRow(Group entry) {
		rows.add(new GroupOrProfile(entry));
	}

	private void appendProfile(AllocationProfile entry) {
		rows.add(new GroupOrProfile(entry));
	}

	private void appendGroup(Group entry) {
		rows.add(new GroupOrProfile(entry));
	}

	static String linkHtml() {
		return underlinedHtml;
	}
	static ClientContext client() {
		return getClient();
	}
}
