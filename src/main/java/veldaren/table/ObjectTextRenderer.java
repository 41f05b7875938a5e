package veldaren.table;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jutils.StringUtils;

class ObjectTextRenderer extends DefaultListCellRenderer {
	ObjectTextRenderer() {
	}

	@Override
	public Component getListCellRendererComponent(
			JList<?> list, 
			Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		// The list shows the text form of the value, not the value itself.
		return super.getListCellRendererComponent(list, toText(value), index, isSelected, cellHasFocus);
	}

	/**
	 * Returns human readable string description for passed value.
	 *
	 * @param value to be formatted value
	 * @return the name of a {@link TreeNodeItem}, otherwise the string form of the value
	 */
	static String toText(Object value) {
		// Tree items are shown by their name, not their label.
		if (value instanceof TreeNodeItem) {
			return ((TreeNodeItem) value).getName();
		}
		return StringUtils.asString(value);
	}
}
