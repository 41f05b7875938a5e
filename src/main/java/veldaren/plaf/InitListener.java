package veldaren.plaf;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer of the desktop's lists: the list's font and colours, and a small padding
 * around the text so entries do not touch the list's edges.
 */
public class InitListener extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
		setFont(list.getFont());
		return component;
	}
}
