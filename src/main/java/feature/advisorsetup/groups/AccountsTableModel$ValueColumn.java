/*
 * Shows and edits a row's allocation as right-aligned text in the group allocation table. The
 * display text, the renderer label and the editor field are all filled from formatAllocation, so a
 * cell reads the same whether viewed or opened for editing. setValue stores nothing, so this
 * column writes no edited value back itself. The column width and the expanded width both come
 * from the preferred width, which the name-based constructor derives from the measured label
 * width.
 */
package feature.advisorsetup.groups;

import java.awt.Component;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jtable.basic.ExpandableColumn;
import jtable.basic.MiscCellEditor;
import jtable.basic.TextRenderer;
import jtable.basic.ValueProvider;

import jutils.ColorPalette;

import veldaren.border.CellBorder;

import trader.common.ComponentUtils;

/**
 * Column showing a row's formatted allocation.
 */
public final class AccountsTableModel$ValueColumn extends AccountsTableModel$SizeHintEditableColumn<ProfileAllocationRow, GroupAllocationTableModel>
		implements ExpandableColumn,
		ValueProvider,
		PercentLookup {

	/** A column as wide as the name the supplier gives. */
	public AccountsTableModel$ValueColumn(Supplier<String> name) { this(() -> GroupTotals.getLabelWidth(name.get())); }

	public AccountsTableModel$ValueColumn(IntSupplier widthProvider) {
		super(widthProvider);
	}

	@Override
	public int getColumnWidth() {
		return getPreferredWidth();
	}

	@Override
	public int getExpandedWidth() {
		return getPreferredWidth();
	}

	@Override
	public String getHeaderText() {
		return null;
	}

	@Override
	public void setValue(GroupAllocationTableModel feature, ProfileAllocationRow row, Object newValue) {

	}
	@Override
	public TableCellEditor getEditor(GroupAllocationTableModel feature, ProfileAllocationRow row) {
            return MiscCellEditor.DEFAULT;
	}

	@Override
	public boolean isEditable(GroupAllocationTableModel feature, ProfileAllocationRow row) {
		boolean testMode = AbstractGroupProfileDialog.isTestMode();
		// Rows not marked user-specified stay read-only even though getEditor always supplies an
		// editor.
		return row.isUserSpecified();
	}

	@Override
	public TableCellRenderer getRenderer(GroupAllocationTableModel feature) {
		return TextRenderer.DEFAULT;
	}

	@Override
	public String getTooltip(GroupAllocationTableModel feature) {
		return null;
	}

	@Override
	public void configureRenderer(GroupAllocationTableModel feature, ProfileAllocationRow row, Component comp, boolean isSelected, boolean isFocused) {
		// In live mode, a component that is not a JLabel is left unchanged. Outside live mode, the
		// cast below assumes the component is a JLabel.
		boolean live = AbstractGroupProfileDialog.isLive();
		if(live)
			if (!(comp instanceof JLabel))
				return;
		JLabel label = (JLabel) comp;
		label.setForeground(ComponentUtils.getForegroundColor());
		label.setBackground(ColorPalette.BACKGROUND);
		label.setText(row.formatAllocation());
		label.setBorder(new CellBorder());
		label.setHorizontalAlignment(JLabel.RIGHT);
	}


	@Override
	public void configureEditor(GroupAllocationTableModel feature, ProfileAllocationRow row, Component comp, boolean isSelected) {
		boolean testMode = AbstractGroupProfileDialog.isTestMode();
		// Outside test mode, a component that is not a JTextField is left alone. In test mode, it
		// is cast directly.
		if(!testMode)
			if (!(comp instanceof JTextField))
				return;
		JTextField text = (JTextField) comp;
		text.setText(row.formatAllocation());
	}

	@Override
	public String getDisplayText(AllocationRow w) {
		boolean live = AbstractGroupProfileDialog.isLive();

		// In live mode, rows that are not ProfileAllocationRow instances show empty text. Outside
		// live mode every row is cast, so it must be a ProfileAllocationRow.
		if(live)
			if (!(w instanceof ProfileAllocationRow))
				return "";
		ProfileAllocationRow row = (ProfileAllocationRow) w;

		return row.formatAllocation();
	}

}
