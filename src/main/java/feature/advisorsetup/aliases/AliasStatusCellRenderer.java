package feature.advisorsetup.aliases;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import jfa.alias.AccountAlias;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

/**
 * Alias column renderer: an alias equal to its account id is drawn dimmed. A custom alias uses the
 * normal foreground.
 */
class AliasStatusCellRenderer extends AliasCellRenderer {

	final AliasTable table2;

	AliasStatusCellRenderer(AliasTable aliasTable, Color foregroundColor, Color backgroundColor) {
		super(aliasTable, foregroundColor, backgroundColor);
		table2 = aliasTable;
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object modelValue,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

		Component modelValue1 = super.getTableCellRendererComponent(
				table,
				modelValue,
				isSelected,
				hasFocus,
				row,
				column);

		int guard = AliasTableModel.getGuard();
		AccountAlias aliasModel = table2.getAliasModel().getAliasAt(row);

		label:
		{
			// The dimming applies only while the stored guard is nonzero; with a zero guard every
			// alias uses the normal foreground.
			if (guard != 0) {
				if (!StringUtils.equal(aliasModel.getAccount(), aliasModel.getAlias())) {
					modelValue1.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
					break label;
				}
				modelValue1.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground").darker().darker());
			}
			if (guard == 0) {
				modelValue1.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
			}
		}

		// Changes the shared static guard read by the model, the columns and both renderers, and
		// it does so during painting.
		if (StringUtils.shouldRotate()) {
			guard += 1;
			AliasTableModel.setGuard(guard);
		}

		return modelValue1;
	}
}
