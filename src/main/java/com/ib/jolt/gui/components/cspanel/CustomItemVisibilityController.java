package com.ib.jolt.gui.components.cspanel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Decides which selected items the panel shows: the selected items (less those hidden from the
 * panel), preferred ones first as the control's item policy says, as many as the width and the
 * panel's maximum count allow. The others are hidden and counted by the "..." label.
 */
class CustomItemVisibilityController<DESCRIPTOR extends CustomItemDescriptor, X> {

	private final CustomSelectionPanel<DESCRIPTOR> panel_;
	/** Set when the items changed; the shown order is worked out again on the next pass. */
	boolean rebuildPriorityItems_ = true;
	private List<CustomItem<DESCRIPTOR>> ordered_ = new ArrayList<>();

	CustomItemVisibilityController(CustomSelectionPanel<DESCRIPTOR> panel) {
		panel_ = panel;
	}

	/** The selected items that may show in the panel, preferred ones first. */
	private List<CustomItem<DESCRIPTOR>> candidates() {
		if (rebuildPriorityItems_) {
			ordered_ = new ArrayList<>(panel_.customItems_);
			CustomSelectionControllerIf$ItemOrderPolicy policy = panel_.controller_.getPreferredItemPolicy();
			if (policy != null) {
				// A stable sort keeps the original order within the preferred and the other items.
				ordered_.sort(Comparator.comparing(item -> policy.getPredicate().test(item) ? 0 : 1));
			}
			rebuildPriorityItems_ = false;
		}
		return ordered_.stream()
			.filter(item -> item.isSelected() && !(panel_.supportHiddenItems_ && item.hidePanelItem()))
			.collect(Collectors.toList());
	}

	/** Width the panel needs besides its items: title, the "..." label, the more button and gaps. */
	private int fixedWidth(boolean withMoreLabel) {
		int w = 0;
		if (panel_.titleLabel_ != null && panel_.titleLabel_.isVisible()) {
			w += panel_.titleLabel_.getPreferredSize().width;
		}
		int gap = panel_.moreGapDimension_ != null ? panel_.moreGapDimension_.width : 0;
		if (panel_.moreButton_ != null && panel_.moreButton_.isVisible()) {
			w += panel_.moreButton_.getPreferredSize().width + gap;
		}
		if (withMoreLabel) {
			w += panel_.moreLabelWidth_ + gap;
		}
		return w;
	}

	/** How many of the candidates fit the width, at most the panel's maximum. */
	private int fitCount(List<CustomItem<DESCRIPTOR>> items, int minVisibleCount, int availableWidth) {
		int max = Math.min(items.size(), panel_.maxVisibleCount_);
		int used = fixedWidth(items.size() > max);
		int count = 0;
		for (int i = 0; i < max; i++) {
			int w = items.get(i).getPreferredSize().width;
			boolean more = i + 1 < items.size();
			int needed = used + w + (more && items.size() <= max ? panel_.moreLabelWidth_ : 0);
			if (needed > availableWidth && count >= Math.min(minVisibleCount, max)) {
				break;
			}
			used += w;
			count++;
		}
		return count;
	}

	int getVisibleSelectedCount(int itemsAvailableWidth) {
		return fitCount(candidates(), panel_.minVisibleCount_, itemsAvailableWidth);
	}

	/** The selected items that do not fit the width. */
	Stream<CustomItem<DESCRIPTOR>> getHiddenItemStream(int itemsAvailableWidth) {
		List<CustomItem<DESCRIPTOR>> items = candidates();
		int shown = fitCount(items, panel_.minVisibleCount_, itemsAvailableWidth);
		return items.subList(shown, items.size()).stream();
	}

	/** Shows the items that fit the panel's width and hides the rest. */
	void updateVisibility(boolean forceUpdate) {
		if (forceUpdate) {
			rebuildPriorityItems_ = true;
		}
		List<CustomItem<DESCRIPTOR>> items = candidates();
		int width = panel_.getWidth() > 0 ? panel_.getWidth() : Integer.MAX_VALUE;
		int shown = fitCount(items, panel_.minVisibleCount_, width);
		List<CustomItem<DESCRIPTOR>> visible = items.subList(0, shown);
		for (CustomItem<DESCRIPTOR> item : panel_.customItems_) {
			item.setVisible(visible.contains(item));
		}
		for (GroupPanel<DESCRIPTOR> gp : panel_.groupPanels_.values()) {
			gp.resetItems();
			for (CustomItem<DESCRIPTOR> item : gp.getGroupItems()) {
				if (visible.contains(item)) {
					gp.addPreferredItem(item);
				} else {
					gp.addOrdinaryItem(item);
				}
			}
			gp.setVisible(!gp.getPreferredItems().isEmpty());
		}
		boolean moreEnabled = panel_.controller_.features.contains(CustomSelectionControllerIf$ControllerBuilder$Feature.MORE_SELECTED_LABEL_ENABLED);
		if (panel_.moreLabel_ != null) {
			panel_.moreLabel_.setVisible(moreEnabled && shown < items.size());
		}
	}

	/** Size of the panel showing at least minVisibleCount selected items within the width. */
	Dimension calculatePreferredSize(int minVisibleCount, int prefWidth) {
		List<CustomItem<DESCRIPTOR>> items = candidates();
		int shown = fitCount(items, minVisibleCount, prefWidth);
		return sizeFor(items, shown);
	}

	int calculateVisibleItemNo(int minVisibleCount, int prefWidth) {
		return fitCount(candidates(), minVisibleCount, prefWidth);
	}

	/** The sizes of the panel showing minVisibleCount up to maxSize items, one per count. */
	List<Dimension> calculatePreferredSizes(int minVisibleCount, int maxSize) {
		List<CustomItem<DESCRIPTOR>> items = candidates();
		List<Dimension> result = new ArrayList<>();
		int upper = Math.min(Math.max(minVisibleCount, maxSize), items.size());
		for (int n = Math.min(minVisibleCount, upper); n <= upper; n++) {
			result.add(sizeFor(items, n));
		}
		return result;
	}

	private Dimension sizeFor(List<CustomItem<DESCRIPTOR>> items, int shown) {
		int width = fixedWidth(shown < items.size());
		int height = 0;
		if (panel_.titleLabel_ != null && panel_.titleLabel_.isVisible()) {
			height = panel_.titleLabel_.getPreferredSize().height;
		}
		if (panel_.moreButton_ != null && panel_.moreButton_.isVisible()) {
			height = Math.max(height, panel_.moreButton_.getPreferredSize().height);
		}
		for (int i = 0; i < shown && i < items.size(); i++) {
			Dimension d = items.get(i).getPreferredSize();
			width += d.width;
			height = Math.max(height, d.height);
		}
		return new Dimension(width, height + 2 * panel_.vgap_);
	}
}
