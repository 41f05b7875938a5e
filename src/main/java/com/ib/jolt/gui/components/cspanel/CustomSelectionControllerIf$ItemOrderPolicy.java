/*
 * Lists the ways a control can decide which items are preferred. Each constant pairs a short code
 * and a display text with a predicate over a CustomItem, and getPredicate exposes that test.
 * KEEP_ORDER's predicate returns false for every item, so under it no item counts as preferred.
 */
package com.ib.jolt.gui.components.cspanel;

import java.util.function.Predicate;

public enum CustomSelectionControllerIf$ItemOrderPolicy {
	PRIORITY_OR_SELECTED("P+S", "Priority flag + selected",
			item -> item.getDescriptor().isPriorityItem() || item.isSelected()),

	PRIORITY_ONLY("PRI", "Priority flag only",
			item -> item.getDescriptor().isPriorityItem()),

	SELECTED_ONLY("SEL", "Selected only",
			CustomItem::isSelected),

	KEEP_ORDER("NON", "Keep original order",
			item -> false);

	private final String shortand_;
	private final String displayText_;
	private final Predicate<CustomItem<? extends CustomItemDescriptor>> predicate_;

	CustomSelectionControllerIf$ItemOrderPolicy(String shortand, String displayText,
			Predicate<CustomItem<? extends CustomItemDescriptor>> predicate) {
		shortand_ = shortand;
		displayText_ = displayText;
		predicate_ = predicate;
	}

	public Predicate<CustomItem<? extends CustomItemDescriptor>> getPredicate() {
		return predicate_;
	}

	public String getShortand() {
		return shortand_;
	}

	public String getDisplayText() {
		return displayText_;
	}
}
