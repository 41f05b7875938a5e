package trader.order.confirm;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Table of the values a confirmation changes: one row per name with its current and its new
 * value, both shown in the table's number format and unit. A row without a new value keeps the
 * current one.
 */
@SuppressWarnings("serial")
class ConfirmTable extends JTable {

	private final List<Object> names = new ArrayList<>();
	private final List<String> currentValues = new ArrayList<>();
	private final List<String> newValues = new ArrayList<>();
	private final String unitSuffix;
	private final String valueFormat;

	/**
	 * @param unitSuffix unit appended to the titles of the value columns; empty for none
	 * @param valueFormat DecimalFormat pattern of the values; empty shows them as given
	 */
	ConfirmTable(String unitSuffix, String valueFormat) {
		this.unitSuffix = unitSuffix;
		this.valueFormat = valueFormat;
		setModel(new ConfirmTableModel(this));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRowSelectionAllowed(false);
		getTableHeader().setReorderingAllowed(false);
	}

	/** Adds the row of one name; a null or empty new value shows the current one. */
	void addRow(Object name, String currentValue, String newValue) {
		names.add(name);
		currentValues.add(currentValue);
		newValues.add(newValue);
		int row = names.size() - 1;
		((ConfirmTableModel) getModel()).fireTableRowsInserted(row, row);
	}

	void clearRows() {
		names.clear();
		currentValues.clear();
		newValues.clear();
		((ConfirmTableModel) getModel()).fireTableDataChanged();
	}

	static int rowCount(ConfirmTable table) {
		return table.names.size();
	}

	static List<Object> names(ConfirmTable table) {
		return Collections.unmodifiableList(table.names);
	}

	static List<String> currentValues(ConfirmTable table) {
		return Collections.unmodifiableList(table.currentValues);
	}

	static List<String> newValues(ConfirmTable table) {
		return Collections.unmodifiableList(table.newValues);
	}

	static String unitSuffix(ConfirmTable table) {
		return table.unitSuffix;
	}

	static String valueFormat(ConfirmTable table) {
		return table.valueFormat;
	}

	static String nameColumnTitle() {
		return Tags.NAME.getText();
	}

	static String currentColumnTitle() {
		return Tags.OLD_VALUE.getText();
	}

	static String newColumnTitle() {
		return Tags.NEW_VALUE.getText();
	}

	/** Shown in a cell whose value cannot be read. */
	static String errorText() {
		return Tags.ERROR.getText();
	}

	/**
	 * The value in the given DecimalFormat pattern; the text itself when there is no pattern, and
	 * "" for an empty value. A value that is not a number throws ParseException.
	 */
	static String formatValue(String value, String format) throws ParseException {
		if (StringUtils.isEmpty(value)) {
			return "";
		}
		if (StringUtils.isEmpty(format)) {
			return value;
		}
		DecimalFormat decimalFormat = new DecimalFormat(format);
		Number number = decimalFormat.parse(value.trim());
		return decimalFormat.format(number);
	}
}
