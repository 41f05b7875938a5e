package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One selectable item of a custom selection control, shown as its descriptor's text with the
 * descriptor's shape as icon. The same descriptor is shown by one item in the panel and one in the
 * popup. Changing the selection through setSelectedState tells the item listeners.
 */
@DontObfuscate
public class CustomItem<DESCRIPTOR extends CustomItemDescriptor> extends JPanel implements Destroyable, ItemSelectable {

	protected final DESCRIPTOR descriptor_;
	/** Label showing the text and the icon. */
	final JLabel label_;
	private final boolean panelItem_;
	private final List<ItemListener> itemListeners_ = new CopyOnWriteArrayList<>();
	private UIColorBag colors_;
	private boolean selected_;
	private boolean destroyed_;
	private boolean colorAlwaysSelected_;

	/**
	 * @param descriptor what the item shows
	 * @param colors colors of the item; null takes the fallback colors
	 * @param panelItem true for the item shown in the panel, false for the one in the popup
	 */
	public CustomItem(DESCRIPTOR descriptor, UIColorBag colors, boolean panelItem) {
		super(new BorderLayout());
		descriptor_ = descriptor;
		panelItem_ = panelItem;
		colors_ = colors != null ? colors : CustomSelectionDefaults.getFallBackColors();
		label_ = new JLabel(descriptor.getText());
		label_.setToolTipText(descriptor.getToolTip());
		label_.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
		if (descriptor.getShape() != null) {
			label_.setIcon(new ItemShapeIcon(this, descriptor.getShape(), this::getIconColor, false));
		}
		add(label_, BorderLayout.CENTER);
		setOpaque(true);
		updateColors();
	}

	public DESCRIPTOR getDescriptor() {
		return descriptor_;
	}

	/** The descriptor's id, or its text when it has none. */
	public String getUniqueId() {
		return descriptor_.getUniqueId() != null ? descriptor_.getUniqueId() : descriptor_.getText();
	}

	public boolean isPanelItem() {
		return panelItem_;
	}

	public boolean isSelected() {
		return selected_;
	}

	/** Changes the selection and tells the item listeners when it changed. */
	public void setSelectedState(boolean selected) {
		if (selected_ == selected) {
			return;
		}
		boolean last = selected_;
		setSelected(selected);
		ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, descriptor_,
				selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
		for (ItemListener l : itemListeners_) {
			l.itemStateChanged(e);
		}
		onSelectionChanged(last);
	}

	/** Changes the selection without telling the listeners, e.g. to mirror the other item. */
	public void setSelected(boolean selected) {
		selected_ = selected;
		updateColors();
		repaint();
	}

	/** Called after the user changed the selection; the previous state is given. */
	protected void onSelectionChanged(boolean lastSelectedState) {
		revalidate();
	}

	@Override
	public Object[] getSelectedObjects() {
		return selected_ ? new Object[] { descriptor_ } : new Object[0];
	}

	@Override
	public void addItemListener(ItemListener l) {
		if (l != null) {
			itemListeners_.add(l);
		}
	}

	@Override
	public void removeItemListener(ItemListener l) {
		itemListeners_.remove(l);
	}

	/** Whether the item stays out of the panel while selected, as its descriptor says. */
	public boolean hidePanelItem() {
		return descriptor_.hidePanelItem(this);
	}

	public void setColors(UIColorBag colors) {
		colors_ = colors != null ? colors : CustomSelectionDefaults.getFallBackColors();
		updateColors();
	}

	public UIColorBag getColors() {
		return colors_;
	}

	/** Shows the selected color of the descriptor whether or not the item is selected. */
	public void setColorAlwaysSelected(boolean on) {
		colorAlwaysSelected_ = on;
		repaint();
	}

	/** Color of the icon: the descriptor's selected color while selected, else the label's color. */
	Color getIconColor() {
		if (selected_ || colorAlwaysSelected_) {
			return descriptor_.getSelectedColor() != null ? descriptor_.getSelectedColor() : label_.getForeground();
		}
		return label_.getForeground();
	}

	/** Background and text colors of the state, level 4 of the user colors when selected, else level 3. */
	protected void updateColors() {
		Color bg = selected_ ? colors_.getUserBg4() : colors_.getUserBg3();
		Color fg = selected_ ? colors_.getUserFg4() : colors_.getUserFg3();
		if (bg != null) {
			setBackground(bg);
		}
		if (fg != null && label_ != null) {
			label_.setForeground(fg);
		}
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (label_ != null) {
			label_.setFont(font);
		}
	}

	public boolean isDestroyed() {
		return destroyed_;
	}

	@Override
	public void destroy() {
		destroyed_ = true;
		itemListeners_.clear();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getUniqueId() + (selected_ ? ", selected" : "") + (panelItem_ ? ", panel" : ", popup") + "]";
	}
}
