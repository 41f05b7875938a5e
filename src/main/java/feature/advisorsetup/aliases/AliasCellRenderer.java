package feature.advisorsetup.aliases;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import veldaren.plaf.ColorTransforms;

/**
 * Renders a table cell to allow for darker rows.
 * <ul>
 * <li>Uses darker color every second row</li>
 * </ul>
 * This class may be extended in order to set additional properties of the cell.
 */
class AliasCellRenderer extends DefaultTableCellRenderer {

	final AliasTable table;
	private final Color foregroundColor;
	private final Color backgroundColor;

	private AliasCellRenderer(AliasTable aliasTable) {
		this(
				aliasTable,
				ColorTransforms.getColor("MosaicUIColors.foreground"),
				ColorTransforms.getColor("MosaicUIColors.background"));
	}

	/**
	 * Initialises the renderer with the given colors.
	 */
	AliasCellRenderer(AliasTable aliasTable, Color foregroundColor, Color backgroundColor) {
		super();
		this.table = aliasTable;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}

    /**
     * Even rows (0, 2, 4) get the darker background, odd rows the plain one. These colors replace
     * those chosen by the superclass, including selection colors.
     */
    @Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int rowValue,
			int col) {

		int guard = AliasTableModel.getGuard();

		Component modelValue = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowValue, col);

		int rowGuard = guard;
		Component component = modelValue;
		int hasRowGuard = rowGuard;
		Color colorValue = this.foregroundColor;

		if (hasRowGuard != 0) {
			component.setForeground(colorValue);

			if (rowValue % 2 == 0) {
				modelValue.setBackground(backgroundColor.darker());
     	if (rowGuard != 0) {
     		return modelValue;
     	}
			}
			component = modelValue;
			colorValue = backgroundColor;
		}

		component.setBackground(colorValue);

		return modelValue;
	}
}
