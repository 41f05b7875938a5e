package veldaren.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jcolumn.model.ComboChoice;

import veldaren.plaf.ThemeManager;

/**
 * Renders the rows of a combo's hot list: a choice shows its label, and the row under the
 * selection is drawn in the theme's selection colours, in bold while the popup is highlighted.
 */
class PopupCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private final ComboListPopup<?> popup;
	private boolean highlight;

	PopupCellRenderer(ComboListPopup<?> popup) {
		this.popup = popup;
	}

	static void setHighlight(PopupCellRenderer renderer, boolean value) {
		renderer.highlight = value;
		renderer.popup.getList().repaint();
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object shown = value instanceof ComboChoice ? ((ComboChoice) value).label() : value;
		super.getListCellRendererComponent(list, shown == null ? "" : shown, index, isSelected, false);
		ThemeManager theme = ThemeManager.getInstance();
		if (isSelected) {
			setBackground(theme.getSelectionBackground());
			setForeground(theme.getSelectionForeground());
		} else {
			setBackground(theme.getListBackground());
			setForeground(theme.getListForeground());
		}
		Font font = list.getFont();
		if (font != null) {
			setFont(isSelected && highlight ? font.deriveFont(Font.BOLD) : font);
		}
		return this;
	}
}
