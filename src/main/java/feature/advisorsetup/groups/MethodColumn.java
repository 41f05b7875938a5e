/*
 * Shows each allocation row's profile name in a read-only column. The label is styled according to
 * whether the cell is selected and whether it has text. The column width and the expanded width
 * come from the preferred width, which the name-based constructor derives from the measured label
 * width. The header and tooltip are empty.
 */
package feature.advisorsetup.groups;

import java.awt.Color;
import java.awt.Component;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jtable.basic.ExpandableColumn;
import jtable.basic.TextRenderer;
import jtable.basic.ValueProvider;

import jutils.StringUtils;

import veldaren.border.CellBorder;

/**
 * Column showing the profile name of an allocation row.
 */

public class MethodColumn extends AccountsTableModel$SizeHintNonEditableColumn<ProfileAllocationRow, GroupAllocationTableModel>
		implements ExpandableColumn,
		ValueProvider,
		PercentLookup {

	@Override
	public int getColumnWidth() {
		return getPreferredWidth();
	}

	@Override
	public int getExpandedWidth() {
		return getPreferredWidth();
	}

	/** A column as wide as the name the supplier gives. */
	public MethodColumn(Supplier<String> name) { this(() -> GroupTotals.getLabelWidth(name.get())); }

	public MethodColumn(IntSupplier widthProvider) {
		super(widthProvider);
	}
	


	@Override
	public String getTooltip(GroupAllocationTableModel context) {
        return null;
	}
	@Override
	public TableCellRenderer getRenderer(GroupAllocationTableModel feature) {
		return TextRenderer.DEFAULT;
	}

	@Override
	public String getHeaderText() {
		return null;
	}

	@Override
	public void configureRenderer(GroupAllocationTableModel feature, ProfileAllocationRow row, Component comp,
			boolean isSelected, boolean hasFocus) {


		boolean live = AbstractGroupProfileDialog.isLive();
		if(live)
			if (!(comp instanceof JLabel))
				return;
		JLabel label = (JLabel) comp;
			// In live mode, user-specified rows show no profile name. Outside live mode, every row
			// shows it.
			label.setText(live ? row.isUserSpecified() ? "" : row.getProfileName() : row.getProfileName());
			
			// In live mode, a selected cell gets a plain 4-pixel left padding. Otherwise a cell
			// with text gets the grey opaque background and the cell border, and an empty cell
			// gets the padding. Outside live mode, a selected cell gets only the padding. An
			// unselected cell gets the grey opaque background, with the padding border replacing
			// the cell border.
			boolean plain = isSelected;
			if (live) {
				if (plain) {
					label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
					return;
				}
				if (!live) {
					label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
					return;
				}
				plain = StringUtils.isEmpty(label.getText());
			}
			if (!plain) {
			    label.setBackground(new Color(99, 101, 103));
			    label.setBorder(new CellBorder());
			    label.setOpaque(true);
			    if (live)
			      return;
			}
			label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

	}


	
	@Override
	public String getDisplayText(AllocationRow w) {
		boolean live = AbstractGroupProfileDialog.isLive();

		// Matches the renderer's text: in live mode, rows that are not ProfileAllocationRow
		// instances and user-specified rows show empty text.
		if (live)
			if (!(w instanceof ProfileAllocationRow))
				return "";
		return live ? ((ProfileAllocationRow) w).isUserSpecified() ? "" : ((ProfileAllocationRow) w).getProfileName() : ((ProfileAllocationRow) w).getProfileName();
	}

}
