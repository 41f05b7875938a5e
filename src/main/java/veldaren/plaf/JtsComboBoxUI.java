package veldaren.plaf;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.MutableComboBoxModel;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Combo box UI of the application look: a Metal combo whose arrow button UI, background painting
 * and popup list can be adjusted by subclasses, with access to the list selection for keyboard
 * search.
 */
public class JtsComboBoxUI extends MetalComboBoxUI {

	public static ComponentUI createUI(JComponent c) {
		return new JtsComboBoxUI();
	}

	@Override
	protected JButton createArrowButton() {
		JButton button = super.createArrowButton();
		ButtonUI ui = createArrowButtonUI();
		if (ui != null) {
			button.setUI(ui);
		}
		return button;
	}

	/** UI of the arrow button; null keeps the Metal one. */
	protected ButtonUI createArrowButtonUI() {
		return null;
	}

	/** Whether the combo's background is painted behind the current value. */
	protected boolean isPaintingBackground(JComponent c) {
		return c.isOpaque();
	}

	@Override
	public void update(Graphics g, JComponent c) {
		if (isPaintingBackground(c)) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
	}

	/** The list shown in the popup. */
	public JList<?> getPopupList() {
		return popup == null ? null : popup.getList();
	}

	public int getListSelectionIndex() {
		JList<?> list = getPopupList();
		return list == null ? comboBox.getSelectedIndex() : list.getSelectedIndex();
	}

	/** Selects the row in the popup list (and in the combo when the popup is hidden). */
	public void setListSelectionIndex(int index) {
		JList<?> list = getPopupList();
		if (comboBox.isPopupVisible() && list != null) {
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
		} else if (index >= 0 && index < comboBox.getItemCount()) {
			comboBox.setSelectedIndex(index);
		}
	}

	/** Row under the mouse or keyboard in the popup, or the combo's selection. */
	public int getHighlightedIndex() {
		return getListSelectionIndex();
	}

	public void ensureIndexVisible(int index) {
		JList<?> list = getPopupList();
		if (list != null && index >= 0) {
			list.ensureIndexIsVisible(index);
		}
	}

	/** Removes an item from a mutable combo model. */
	@SuppressWarnings("unchecked")
	public void removeItemAt(int index) {
		if (comboBox.getModel() instanceof MutableComboBoxModel && index >= 0 && index < comboBox.getItemCount()) {
			((MutableComboBoxModel<Object>) comboBox.getModel()).removeElementAt(index);
		}
	}

	/** Applies the combo's font to the popup list and the editor. */
	public void updateFont() {
		Font font = comboBox.getFont();
		JList<?> list = getPopupList();
		if (list != null) {
			list.setFont(font);
		}
		if (comboBox.getEditor() != null && comboBox.getEditor().getEditorComponent() != null) {
			comboBox.getEditor().getEditorComponent().setFont(font);
		}
		comboBox.revalidate();
		comboBox.repaint();
	}
}
