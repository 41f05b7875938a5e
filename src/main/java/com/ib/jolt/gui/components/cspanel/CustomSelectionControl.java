package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.components.JWindowPopup;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.res.color.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A custom selection control: a panel showing the selected items with a button that opens a
 * popup listing all items to select from. Each item is a {@link DualCustomItem}, one item in the
 * panel and one in the popup. The popup's changes reach the panel when the user applies them;
 * then the item listener and the selection listeners are told.
 *
 * @param <DESCRIPTOR> the items' descriptor
 * @param <T> the type of the values the items may carry
 */
@DontObfuscate
public class CustomSelectionControl<DESCRIPTOR extends CustomItemDescriptor, T> implements CustomSelectionControllerIf<DESCRIPTOR>, Destroyable {

	/** Switch of the popup's disposal and sizing: non-zero in normal use. */
	private static volatile int stateFlag = 1;
	/** Switch of the popup list's layout: zero in normal use. */
	private static volatile int modeFlag = 0;

	static int getStateFlag() {
		return stateFlag;
	}

	static int getModeFlag() {
		return modeFlag;
	}

	final Set<CustomSelectionControllerIf$ControllerBuilder$Feature> features;

	protected final UIColorBag colors_;
	protected final Color unselectedColor_;
	protected final FontTypeIf panelFontType_;
	protected final FontTypeIf popupFontType_;
	protected final String selectAllText_;
	protected final JButton closeButton_;
	protected final BasicCustomValueModel<T> valueModel_;
	private final CustomSelectionPanel<DESCRIPTOR> panel_;
	private final CustomSelectionController$PopupController<DESCRIPTOR, T> popupController_;

	private final List<DESCRIPTOR> items_ = new ArrayList<>();
	private final List<DualCustomItem<DESCRIPTOR>> dualItems_ = new ArrayList<>();
	/** The dual items by their descriptor's id. */
	final ItemsById itemsById = new ItemsById();
	private final LinkedHashMap<String, String> groupDisplayTexts_ = new LinkedHashMap<>();
	private final List<ChangeListener> selectionListeners_ = new CopyOnWriteArrayList<>();

	/** The popup's "select all" item; null when the control has no select-all text. */
	CustomItem<BasicItemDescriptor<CustomItemDescriptor, Void>> selectAllItem;
	/** The content of the open popup, or null while it is closed. */
	protected CustomPopupContent<DESCRIPTOR> popupContent;
	/** Released when the popup closes. */
	Destroyable popupDestroyable;

	private ItemListener itemListener_;
	private ItemListener popupItemListener_;
	private CustomSelectionControllerIf$ItemOrderPolicy itemOrderPolicy_ = DEFAULT_PREFERRED_ITEM_POLICY;
	private int maxVisiblePopupRowCount_ = 10;
	private int maxVisiblePopupColumnCount_ = 4;
	private boolean groupLabelsVisible_ = true;
	private boolean collapsed_;
	private int displayMode_;
	private boolean destroyed_;

	/**
	 * @param colors colors of the control; null takes the fallback colors
	 * @param unselectedColor text color of unselected items, or null for the colors' own
	 * @param panelFontType font of the panel, or null for the default
	 * @param popupFontType font of the popup, or null for the panel's
	 * @param titleLabel title shown before the items, or null for none
	 * @param selectAllText text of the popup's "select all" item, or null for none
	 * @param closeButton button closing the popup, or null for none
	 * @param features the behaviours chosen
	 * @param valueModel the values of clickable items, or null for none
	 */
	public CustomSelectionControl(UIColorBag colors, Color unselectedColor, FontTypeIf panelFontType, FontTypeIf popupFontType,
			TitleLabel titleLabel, String selectAllText, JButton closeButton,
			Set<CustomSelectionControllerIf$ControllerBuilder$Feature> features, BasicCustomValueModel<T> valueModel) {
		colors_ = colors != null ? colors : CustomSelectionDefaults.getFallBackColors();
		unselectedColor_ = unselectedColor;
		panelFontType_ = panelFontType;
		popupFontType_ = popupFontType;
		selectAllText_ = selectAllText;
		closeButton_ = closeButton;
		this.features = features != null ? features : EnumSet.noneOf(CustomSelectionControllerIf$ControllerBuilder$Feature.class);
		valueModel_ = valueModel != null ? valueModel : BasicCustomValueModel.getDummyModel();
		popupController_ = new CustomSelectionController$PopupController<>(this);
		itemListener_ = createItemListener();
		popupItemListener_ = createPopupItemListener();
		CustomSelectionDefaults.MoreButton<DESCRIPTOR> moreButton = createMoreButton();
		panel_ = new CustomSelectionPanel<>(this, panelFontType, moreButton, titleLabel != null ? titleLabel : createTitleLabel());
		panel_.setForeground(colors_.getForeground());
		if (selectAllText != null) {
			selectAllItem = new CustomItem<>(new BasicItemDescriptor<>(null, selectAllText, null, null, null, null, null), colors_, false);
			selectAllItem.addMouseListener(new SelectionClickListener(this));
		}
	}

	public CustomSelectionControl(UIColorBag colors, Color unselectedColor, FontTypeIf panelFontType, FontTypeIf popupFontType,
			TitleLabel titleLabel, String selectAllText, JButton closeButton,
			Set<CustomSelectionControllerIf$ControllerBuilder$Feature> features) {
		this(colors, unselectedColor, panelFontType, popupFontType, titleLabel, selectAllText, closeButton, features, null);
	}

	public CustomSelectionControl(Theme theme, TitleLabel titleLabel, String selectAllText, FontTypeIf panelFontType,
			JButton closeButton, Set<CustomSelectionControllerIf$ControllerBuilder$Feature> features) {
		this(CustomSelectionDefaults.createDefaultColors(theme), null, panelFontType, null, titleLabel, selectAllText, closeButton, features, null);
	}

	/** An empty title, hidden until a text is set. */
	private static TitleLabel createTitleLabel() {
		TitleLabel label = new TitleLabel("");
		label.setVisible(false);
		return label;
	}

	// Panel

	@Override
	public CustomSelectionPanel<DESCRIPTOR> getSelectionPanel() {
		return panel_;
	}

	/** The button that opens the popup; subclasses give their own. */
	protected CustomSelectionDefaults.MoreButton<DESCRIPTOR> createMoreButton() {
		CustomSelectionDefaults.MoreButton<DESCRIPTOR> button = new CustomSelectionDefaults.MoreButton<>(this, CustomSelectionPanel.MORE_SELECTED_LABEL_TEXT);
		button.postCreate(this);
		return button;
	}

	/** Told when the applied selection changed; by default the selection listeners are told. */
	protected ItemListener createItemListener() {
		return e -> fireSelectionChanged();
	}

	/** Told when the user changes an item in the popup; by default the select-all item follows. */
	protected ItemListener createPopupItemListener() {
		return e -> updateSelectAllItem();
	}

	public Font getPanelFont() {
		return panelFontType_ != null ? panelFontType_.getFont() : panel_ != null ? panel_.getFont() : new javax.swing.JLabel().getFont();
	}

	public Font getPopupFont() {
		return popupFontType_ != null ? popupFontType_.getFont() : getPanelFont();
	}

	public int getMinVisibleItemCount() {
		return panel_ != null ? panel_.minVisibleCount_ : 3;
	}

	public int getMaxVisibleItemCount() {
		return panel_ != null ? panel_.maxVisibleCount_ : 6;
	}

	/** Sets how many selected items the panel shows at least and at most; negative leaves one as it is. */
	public void setVisibleItemsCounts(int minVisibleCount, int maxVisibleCount) {
		panel_.setVisibleCounts(minVisibleCount, maxVisibleCount, true);
	}

	public void setMaxVisiblePopupRowCount(int rows) {
		maxVisiblePopupRowCount_ = Math.max(1, rows);
	}

	public int getMaxVisiblePopupRowCount() {
		return maxVisiblePopupRowCount_;
	}

	public void setMaxVisiblePopupColumnCount(int columns) {
		maxVisiblePopupColumnCount_ = Math.max(1, columns);
	}

	public void setTitleLabelVisible(boolean visible) {
		panel_.getTitleLabel().setVisible(visible);
		panel_.updateVisibility();
	}

	public boolean isGroupLabelsVisible() {
		return groupLabelsVisible_;
	}

	public void setGroupLabelsVisible(boolean visible) {
		if (groupLabelsVisible_ == visible) {
			return;
		}
		groupLabelsVisible_ = visible;
		panel_.updateVisibility(true, true);
	}

	/** The text shown for a group in the popup instead of its name. */
	public void setGroupDisplayText(String group, String text) {
		groupDisplayTexts_.put(group, text);
	}

	public int getDisplayMode() {
		return displayMode_;
	}

	/** How the panel shows its items: 0 shows the items, otherwise only the title and the button. */
	public void setDisplayMode(int mode) {
		displayMode_ = mode;
		panel_.itemPanel_.setVisible(mode == 0);
		panel_.updateVisibility();
	}

	public boolean isCollapsed() {
		return collapsed_;
	}

	/** A collapsed control keeps its panel as it is while resized. */
	public void setCollapsed(boolean collapsed) {
		collapsed_ = collapsed;
		if (!collapsed) {
			panel_.updateVisibility();
		}
	}

	public CustomSelectionControllerIf$ItemOrderPolicy getPreferredItemPolicy() {
		return itemOrderPolicy_;
	}

	@Override
	public void setPreferredItemPolicy(CustomSelectionControllerIf$ItemOrderPolicy policy) {
		itemOrderPolicy_ = policy != null ? policy : DEFAULT_PREFERRED_ITEM_POLICY;
		panel_.updateVisibility(false, true);
	}

	/** Lays the panel out again with the items' current states. */
	public void refreshView() {
		panel_.updateVisibility(true, true);
	}

	// Items

	/**
	 * Replaces the items. Items whose id was selected before stay selected.
	 */
	@Override
	public void setItems(List<DESCRIPTOR> items) {
		Set<String> selectedIds = dualItems_.stream().filter(DualCustomItem::isSelected)
			.map(DualCustomItem::getUniqueId).collect(Collectors.toSet());
		dualItems_.forEach(DualCustomItem::destroy);
		dualItems_.clear();
		itemsById.clear();
		items_.clear();
		if (items != null) {
			items_.addAll(items);
		}
		for (DESCRIPTOR d : items_) {
			DualCustomItem<DESCRIPTOR> dual = createDualItem(d);
			dual.getPanelItem().setColors(colors_);
			dual.getPopupItem().setColors(colors_);
			boolean always = features.contains(CustomSelectionControllerIf$ControllerBuilder$Feature.COLOR_ALWAYS_SELECTED);
			dual.getPanelItem().setColorAlwaysSelected(always);
			dual.getPopupItem().setColorAlwaysSelected(always);
			dual.setSelectedState(selectedIds.contains(dual.getUniqueId()));
			dualItems_.add(dual);
			itemsById.put(dual.getUniqueId(), dual);
		}
		panel_.setCustomItems(dualItems_.stream().map(DualCustomItem::getPanelItem).collect(Collectors.toList()));
		updateSelectAllItem();
		if (popupContent != null) {
			popupContent.updatePopupItems(popupItems());
		}
	}

	@SuppressWarnings("unchecked")
	private DualCustomItem<DESCRIPTOR> createDualItem(DESCRIPTOR d) {
		return new DualSelectionItem(this, d, colors_.getDefaultArrow(), null, popupItemListener_);
	}

	@Override
	public List<DESCRIPTOR> getItems() {
		return new ArrayList<>(items_);
	}

	/** The dual items, in the items' order. */
	protected Stream<DualCustomItem<DESCRIPTOR>> dualItems() {
		return new ArrayList<>(dualItems_).stream();
	}

	/** Same as dualItems(). */
	protected Stream<DualCustomItem<DESCRIPTOR>> customItems() {
		return dualItems();
	}

	/** The panel items, or only the selected ones. */
	protected Stream<CustomItem<DESCRIPTOR>> itemStream(boolean selectedOnly) {
		return dualItems().filter(d -> !selectedOnly || d.isSelected()).map(DualCustomItem::getPanelItem);
	}

	@Override
	public List<DESCRIPTOR> getSelectedItems() {
		return dualItems().filter(DualCustomItem::isSelected).map(DualCustomItem::getDescriptor).collect(Collectors.toList());
	}

	public int getSelectedCount() {
		return (int) dualItems().filter(DualCustomItem::isSelected).count();
	}

	/** Selects or deselects the items and applies it to the panel, telling the listeners. */
	public void setSelected(java.util.Collection<DESCRIPTOR> items, boolean selected) {
		setSelected(new ArrayList<>(items), selected);
	}

	/** Marks the items selected or not, panel and popup alike, without telling the listeners. */
	public void markSelected(java.util.Collection<DESCRIPTOR> items, boolean selected) {
		setItemsSelected(new ArrayList<>(items), selected);
	}

	/** Selects the item at the index alone; an index outside the items clears the selection. */
	public void setSelectedIndex(int index) {
		setSelected(new ArrayList<>(getSelectedItems()), false);
		List<DESCRIPTOR> items = getItems();
		if (index >= 0 && index < items.size()) {
			setSelected(Collections.singletonList(items.get(index)), true);
		}
	}

	/** Selects or deselects the items and applies it to the panel, telling the listeners. */
	public void setSelected(List<DESCRIPTOR> items, boolean selected) {
		List<DualCustomItem<DESCRIPTOR>> changed = setItemsSelected(items, selected);
		updateSelection(Collections.emptyList(), changed, !changed.isEmpty());
	}

	/** Selects or deselects the items, panel and popup alike, without telling the listeners. */
	public List<DualCustomItem<DESCRIPTOR>> setItemsSelected(List<DESCRIPTOR> items, boolean selected) {
		List<DualCustomItem<DESCRIPTOR>> changed = new ArrayList<>();
		Set<DESCRIPTOR> set = new HashSet<>(items);
		for (DualCustomItem<DESCRIPTOR> d : dualItems_) {
			if (set.contains(d.getDescriptor()) && d.isSelected() != selected) {
				d.setSelectedState(selected);
				changed.add(d);
			}
		}
		panel_.updateVisibility(false, true);
		return changed;
	}

	/**
	 * Applies the popup state of the changed items to the panel.
	 *
	 * @param valueChanged items whose clickable value changed
	 * @param selectionChanged items whose selection changed
	 * @param notify whether the item listener is told
	 */
	void updateSelection(List<DualCustomItem<DESCRIPTOR>> valueChanged, List<DualCustomItem<DESCRIPTOR>> selectionChanged, boolean notify) {
		for (DualCustomItem<DESCRIPTOR> d : selectionChanged) {
			if (d != null) {
				d.applySelection();
			}
		}
		for (DualCustomItem<DESCRIPTOR> d : valueChanged) {
			if (d != null && d.getPopupItem() instanceof ClickableCustomItem) {
				Object value = ((ClickableCustomItem<?, ?>) d.getPopupItem()).getValue();
				@SuppressWarnings("unchecked")
				T typed = (T) value;
				valueModel_.setValue(d.getUniqueId(), typed);
			}
		}
		panel_.updateVisibility(false, true);
		updateSelectAllItem();
		if (notify && itemListener_ != null) {
			itemListener_.itemStateChanged(new ItemEvent(selectionSource(), ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
		}
	}

	/** The source of the control's item events: its selection, read when the event is handled. */
	private java.awt.ItemSelectable selectionSource() {
		return new java.awt.ItemSelectable() {
			@Override
			public Object[] getSelectedObjects() {
				return getSelectedItems().toArray();
			}

			@Override
			public void addItemListener(ItemListener l) {
				itemListener_ = l;
			}

			@Override
			public void removeItemListener(ItemListener l) {
				if (itemListener_ == l) {
					itemListener_ = e -> fireSelectionChanged();
				}
			}
		};
	}

	/** Selects or deselects every item, as the select-all item asks. */
	void updateSelection(boolean selectAll) {
		List<DualCustomItem<DESCRIPTOR>> changed = new ArrayList<>();
		for (DualCustomItem<DESCRIPTOR> d : dualItems_) {
			if (d.isSelected() != selectAll) {
				d.getPopupItem().setSelected(selectAll);
				changed.add(d);
			}
		}
		updateSelection(Collections.emptyList(), changed, !changed.isEmpty());
	}

	private void updateSelectAllItem() {
		if (selectAllItem != null) {
			selectAllItem.setSelected(!dualItems_.isEmpty() && dualItems_.stream().allMatch(DualCustomItem::isSelected));
		}
	}

	public void addSelectionListener(ChangeListener l) {
		if (l != null) {
			selectionListeners_.add(l);
		}
	}

	public void removeSelectionListener(ChangeListener l) {
		selectionListeners_.remove(l);
	}

	protected void fireSelectionChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : selectionListeners_) {
			l.stateChanged(e);
		}
	}

	/** The values the clickable items hold, by item id. */
	public BasicCustomValueModel<T> getValueModel() {
		return valueModel_;
	}

	// Popup

	/** Opens the popup under the component, or closes it when it is open. */
	public void showPopup(JComponent anchor) {
		popupController_.openPopup(anchor, new Point(0, anchor == null ? 0 : anchor.getHeight()));
	}

	/** Extra components of the popup by their border layout place; subclasses add theirs. */
	protected Map<String, JComponent> getPopupComponents() {
		return createPopupComponents();
	}

	/** Makes the extra components of the popup; by default there are none. */
	protected Map<String, JComponent> createPopupComponents() {
		return new LinkedHashMap<>();
	}

	/** Brings the extra components of the popup up to date before it opens. */
	protected void updatePopupComponents() {
		if (popupContent != null) {
			popupContent.revalidate();
		}
	}

	/** Makes the popup items show the applied selection before the popup opens. */
	protected void prepareSelection() {
		dualItems_.forEach(DualCustomItem::resetSelection);
		updateSelectAllItem();
	}

	/** Called before the popup shows. */
	void onPopupOpening() {
		prepareSelection();
		updatePopupComponents();
	}

	/** Called when the popup shows or hides; on hiding the panel is laid out again. */
	protected void onPopupVisibilityChanged(boolean visible) {
		if (!visible) {
			panel_.updateVisibility(false, true);
		}
	}

	private List<CustomItem<DESCRIPTOR>> popupItems() {
		List<CustomItem<DESCRIPTOR>> list = dualItems_.stream().map(DualCustomItem::getPopupItem).collect(Collectors.toList());
		list.forEach(item -> item.setFont(getPopupFont()));
		return list;
	}

	/** Builds the popup window under the anchor; the runnable is run when it closes. */
	JWindowPopup<?> createPopupWindow(JComponent anchor, Point anchorPoint, Runnable onClose) {
		if (destroyed_ || anchor == null) {
			return null;
		}
		List<CustomItem<DESCRIPTOR>> items = popupItems();
		if (selectAllItem != null) {
			selectAllItem.setFont(getPopupFont());
		}
		popupContent = new CustomPopupContent<>(colors_, getPopupFont(), closeButton_, items, maxVisiblePopupRowCount_,
				maxVisiblePopupColumnCount_, groupDisplayTexts_, features, commit -> onPopupClosed());
		for (Map.Entry<String, JComponent> e : getPopupComponents().entrySet()) {
			popupContent.add(e.getValue(), e.getKey());
		}
		if (selectAllItem != null) {
			popupContent.add(selectAllItem, java.awt.BorderLayout.SOUTH);
		}
		popupDestroyable = popupContent;
		CustomPopupContent<DESCRIPTOR> content = popupContent;
		// Hiding the popup lets the opener forget it; disposing it also tells this control.
		CustomContentPopup popup = new CustomContentPopup(this, anchor, content, anchorPoint, onClose, content,
				() -> onPopupVisibilityChanged(false));
		popup.pack();
		onPopupVisibilityChanged(true);
		return popup;
	}

	private void onPopupClosed() {
		if (popupContent == null) {
			return;
		}
		Destroyables.silentDestroy(popupDestroyable);
		popupDestroyable = null;
		popupContent = null;
	}

	/** Dual items by id; its own type so that it keeps its value type where the control is used raw. */
	static final class ItemsById extends LinkedHashMap<String, DualCustomItem<?>> {
		private static final long serialVersionUID = 1L;
	}

	@Override
	public void destroy() {
		destroyed_ = true;
		Destroyables.silentDestroy(popupDestroyable);
		popupDestroyable = null;
		popupContent = null;
		dualItems_.forEach(DualCustomItem::destroy);
		selectionListeners_.clear();
	}
}
