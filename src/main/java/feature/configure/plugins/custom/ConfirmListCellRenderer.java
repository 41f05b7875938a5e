/*
 * List cell renderer that shows ConfirmItem values by their text rather than their toString,
 * keeping the default colours and selection look.
 */
package feature.configure.plugins.custom;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import feature.blotter.confirm.ConfirmItem;

final class ConfirmListCellRenderer extends DefaultListCellRenderer {
	private ConfirmListCellRenderer() {
		
	}
	@Override
	public Component getListCellRendererComponent(JList<?> list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		
		Component result = super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		// Other values, or a component that is not a label, keep the default rendering unchanged.
		if(!(value instanceof ConfirmItem) || !(result instanceof JLabel))
			return result;
		ConfirmItem item = (ConfirmItem) value;
		JLabel l = (JLabel) result;
		l.setText(item.text());
		return l;
	}
}
