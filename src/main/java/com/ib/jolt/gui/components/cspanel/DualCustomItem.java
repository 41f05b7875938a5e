package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

/**
 * The two items that show one descriptor: one in the panel and one in the popup. The user changes
 * the popup item; the panel item follows when the selection is applied. Selecting the item clears
 * the items of its exclusive set, if it has one.
 */
@DontObfuscate
public class DualCustomItem<DESCRIPTOR extends CustomItemDescriptor> {

	private final DESCRIPTOR descriptor;
	private final CustomItem<DESCRIPTOR> panelItem;
	private final CustomItem<DESCRIPTOR> popupItem;
	private final Set<DualCustomItem<DESCRIPTOR>> itemsToClear;
	private final Color arrowColor;

	/**
	 * @param descriptor what both items show
	 * @param arrowColor color of the items' arrow, if they draw one
	 * @param itemsToClear items deselected when this one is selected; null for none
	 * @param selectionListener told when the user changes the popup item
	 */
	@SuppressWarnings("unchecked")
	protected DualCustomItem(DESCRIPTOR descriptor, Color arrowColor, @SuppressWarnings("rawtypes") Set itemsToClear, ItemListener selectionListener) {
		this.descriptor = descriptor;
		this.arrowColor = arrowColor;
		this.itemsToClear = itemsToClear;
		panelItem = new CustomItem<>(descriptor, null, true);
		popupItem = createPopupItem(descriptor);
		popupItem.addItemListener(e -> onPopupItemChanged(e, selectionListener));
	}

	/** The popup item: one the user edits the value of when the descriptor has a clickable. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private CustomItem<DESCRIPTOR> createPopupItem(DESCRIPTOR d) {
		if (d.getClickable() != null) {
			return new ClickableCustomItem(d, d.getClickable());
		}
		return new CustomItem<>(d, null, false);
	}

	private void onPopupItemChanged(ItemEvent e, ItemListener selectionListener) {
		boolean selected = popupItem.isSelected();
		if (selected && itemsToClear != null) {
			for (DualCustomItem<DESCRIPTOR> other : itemsToClear) {
				if (other != this && other.isSelected()) {
					other.getPopupItem().setSelected(false);
				}
			}
		}
		onSelectionChanged(!selected);
		if (selectionListener != null) {
			selectionListener.itemStateChanged(e);
		}
	}

	public DESCRIPTOR getDescriptor() {
		return descriptor;
	}

	public String getUniqueId() {
		return panelItem.getUniqueId();
	}

	public CustomItem<DESCRIPTOR> getPanelItem() {
		return panelItem;
	}

	public CustomItem<DESCRIPTOR> getPopupItem() {
		return popupItem;
	}

	public Color getArrowColor() {
		return arrowColor;
	}

	/** The selection as the user set it in the popup. */
	public boolean isSelected() {
		return popupItem.isSelected();
	}

	/** Sets both items, without telling the listeners. */
	public void setSelectedState(boolean selected) {
		popupItem.setSelected(selected);
		panelItem.setSelected(selected);
	}

	/** Makes the panel item show the popup item's selection. */
	public void applySelection() {
		panelItem.setSelected(popupItem.isSelected());
	}

	/** Makes the popup item show the panel item's (applied) selection again. */
	public void resetSelection() {
		popupItem.setSelected(panelItem.isSelected());
	}

	/** Called after the user changed the popup item; by default the panel item follows at once. */
	protected void onSelectionChanged(boolean lastSelectedState) {
		applySelection();
	}

	/** Called after the value of a clickable item changed; the panel item is repainted. */
	protected void onValueChanged(ClickableCustomItem<?, ?> item) {
		panelItem.repaint();
	}

	public void destroy() {
		panelItem.destroy();
		popupItem.destroy();
	}

	@Override
	public String toString() {
		return "Dual[" + getUniqueId() + (isSelected() ? ", selected" : "") + "]";
	}
}
