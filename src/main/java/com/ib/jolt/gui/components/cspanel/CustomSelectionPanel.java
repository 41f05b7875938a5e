package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.DInsets;
import com.ib.jolt.gui.components.FontTypePanel;
import com.ib.jolt.gui.components.PanelBuilder;
import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Non editable panel of a custom selection control, which contains the selected items and the more button.
 * It contains CustomItems, JLabels and a more button.
 */
@DontObfuscate
public class CustomSelectionPanel<DESCRIPTOR extends CustomItemDescriptor> extends FontTypePanel {

	public static final String MORE_SELECTED_LABEL_TEXT = "...";

	protected final TitleLabel titleLabel_;
	protected final JPanel itemPanel_; // panel that contains the CustomItems
	protected final JLabel moreLabel_; // "..." label.
	protected final Component moreLabelGap_;
	protected final Component moreButtonGap_;

	protected final CustomSelectionDefaults.MoreButton<DESCRIPTOR> moreButton_;

	protected final CustomSelectionControl<DESCRIPTOR, ?> controller_;
	protected final CustomItemVisibilityController<DESCRIPTOR, ?> visibilityController_;
	protected final boolean supportHiddenItems_; // same as controller_.features.contains(SUPPORT_HIDDEN_ITEMS) but final

	protected int minVisibleCount_ = 3;
	protected int maxVisibleCount_ = 6;

	protected int moreLabelWidth_;
	protected Dimension moreGapDimension_;
	protected Color groupLabelColor_;

	protected final List<CustomItem<DESCRIPTOR>> customItems_; // list of all items (selected and not selected)

	// key=group name, value=GroupPanel
	protected final LinkedHashMap<String, GroupPanel<DESCRIPTOR>> groupPanels_;

	protected int vgap_;
	protected int hgap_;
	private Border vgapBorder;
	private Border appliedBorder;

	/**
	 * Constructor
	 * @param controller host CustomSelectionControl
	 * @param fontType font type
	 * @param moreButton more button. can be a dummy button
	 * @param titleLabel title label
	 */
	public CustomSelectionPanel(CustomSelectionControl<DESCRIPTOR, ?> controller, FontTypeIf fontType,
			CustomSelectionDefaults.MoreButton<DESCRIPTOR> moreButton, TitleLabel titleLabel) {
		super(fontType, null);
		// BoxLayout X_AXIS places children left to right in the order they are added below.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		controller_ = controller;
		supportHiddenItems_ = controller_.features.contains(CustomSelectionControllerIf$ControllerBuilder$Feature.SUPPORT_HIDDEN_ITEMS);
		// updatePanel must stay false here because visibilityController_ is created only further
		// down. An update now would use a null controller.
		setVisibleCounts(controller.getMinVisibleItemCount(), controller.getMaxVisibleItemCount(), false);

		titleLabel_ = titleLabel;
		itemPanel_ = PanelBuilder.boxX().transparent().build();

		moreLabel_ = new MoreSelectedLabel(this, MORE_SELECTED_LABEL_TEXT);
		moreLabel_.setBorder(vgapBorder);
		moreLabelGap_ = new MoreLabelGap(this);
		moreButtonGap_ = new MoreButtonGap(this);
		moreButton_ = moreButton;

		add(titleLabel_);
		add(itemPanel_);
		add(moreLabelGap_);
		add(moreLabel_);
		add(moreButtonGap_);
		add(moreButton_);
		// The dummy panel goes last so it sits after the more button.
		add(JoltGuiTools.createDummyPanel());

		customItems_ = new ArrayList<>();
		groupPanels_ = new LinkedHashMap<>();
		visibilityController_ = createVisibilityController();

		addComponentListener(new ComponentResizeListener(this, controller));
	}

	/**
	 * Get all customItems added to this control.
	 *
	 * @return list of all items
	 */
	public List<CustomItem<DESCRIPTOR>> getCustomItems() {
		return customItems_;
	}

	public CustomSelectionDefaults.MoreButton<DESCRIPTOR> getMoreButton() {
		return moreButton_;
	}

	/**
	 * Get number of current visible items.
	 * @return visible items count
	 */
	public int getCurrentVisibleItemCount() {
		return customItems_.stream().mapToInt(item -> item.isVisible() ? 1 : 0).sum();
	}

	/**
	 * Get all visible items
	 * @return visible CustomItems
	 */
	public List<CustomItem<DESCRIPTOR>> getCurrentVisibleItems() {
		return customItems_.stream().filter(item -> item.isVisible()).collect(Collectors.toList());
	}

	/** Returns count of the selected items.
	 * @param skipHiddenItems when true and hidden items are supported, selected items hidden from the panel
	 * are not counted
	 * @return selected items count
	 */
	public int getMaxSelectedCount(boolean skipHiddenItems) {
		if (customItems_.isEmpty()) {
			return 0;
		}
		return (int) customItems_.stream()
			.filter(item -> item.isSelected()
							&& !(skipHiddenItems && supportHiddenItems_ && item.hidePanelItem()))
			.count();
	}

	/**
	 * Get all visible and selected items count.
	 * @return items count
	 */
	public int getVisibleSelectedCount() {
		return getVisibleSelectedCount(getWidth());
	}

	public int getVisibleSelectedCount(int itemsAvailableWidth) {
		return visibilityController_.getVisibleSelectedCount(itemsAvailableWidth);
	}

	public Stream<CustomItem<DESCRIPTOR>> getHiddenItemStream(int itemsAvailableWidth) {
		return visibilityController_.getHiddenItemStream(itemsAvailableWidth);
	}

	public boolean isTitleVisible() {
		return titleLabel_.isVisible();
	}

	public boolean isPopupButtonVisible() {
		return moreButton_.isVisible();
	}

	public boolean isMoreLabelVisible() {
		return moreLabel_.isVisible();
	}

	public LinkedHashMap<String, GroupPanel<DESCRIPTOR>> getGroupPanels() {
		return groupPanels_;
	}

	public List<JLabel> getGroupLabels() {
		return groupPanels_.values().stream()
			.map(GroupPanel::getGroupLabel)
			.collect(Collectors.toList());
	}

	public void setGroupLabelColor(Color groupLabelColor) {
		groupLabelColor_ = groupLabelColor;
		Color c = groupLabelColor != null ? groupLabelColor : getForeground();
		setColorOnGroupLabels(c);
	}

	public void setColorOnGroupLabels(Color color) {
		getGroupLabels().forEach(gl -> gl.setForeground(color));
	}

	protected CustomItemVisibilityController<DESCRIPTOR, Void> createVisibilityController() {
		return new CustomItemVisibilityController<>(this);
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (titleLabel_ != null) {
			titleLabel_.setForeground(fg);
		}
		// Group labels follow the foreground only while no explicit group label color is set.
		if (groupPanels_ != null && groupLabelColor_ == null) {
			setColorOnGroupLabels(fg);
		}

		if (moreLabel_ != null) {
			moreLabel_.setForeground(fg);
		}
	}

	@Override
	public void updateFonts() {
		super.setFont(controller_.getPanelFont());
		super.updateFonts();
		// Gap width is 60% of the font's N width, using integer division. For example, an N width
		// of 11 gives 6*11/10 = 6.
		final int width = 6 * FontTools.getNWidth(getFont()) / 10;
		moreGapDimension_ = new Dimension(width, 1);
		if (moreLabel_ != null) {
			moreLabelWidth_ = moreLabel_.getPreferredSize().width;
		}
		ConfigurableFontsIf.updateIfApplicable(moreButton_);
		// Stop here if this runs before the constructor has assigned customItems_. The null checks
		// in setForeground have the same purpose.
		if (customItems_ == null) return;
		updateVisibility(false, true);
	}

	@Override
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		revalidate();
		repaint();
	}

	/**
	 * Calculate the preferred size
	 * @return preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		// Without an explicit preferred size, the size is computed for at least minVisibleCount_
		// items.
		return isPreferredSizeSet() ? super.getPreferredSize() : calculatePreferredSize(minVisibleCount_);
	}

	/**
	 * A negative argument leaves that count unchanged. max is clamped to [min, 256], so with min
	 * 3, max 1 becomes 3 and max 500 becomes 256. If only min is raised, for example to 8 with max
	 * 6, max is enlarged to 8 and a warning is logged.
	 */
	void setVisibleCounts(int minVisibleCount, int maxVisibleCount, boolean updatePanel) {
		if (minVisibleCount >= 0) minVisibleCount_ = minVisibleCount;
		if (maxVisibleCount >= 0) maxVisibleCount_ = Math.min(256, Math.max(minVisibleCount_, maxVisibleCount));
		if (maxVisibleCount_ > 0 && maxVisibleCount_ < minVisibleCount_) {
			LogWriter.Warn(this, "max visible count", maxVisibleCount_,
						   "enlarged to min visible count", minVisibleCount_);
			maxVisibleCount_ = minVisibleCount_;
		}
		if (updatePanel) {
			updateVisibility();
		}
	}

	public int getVgap() {
		return vgap_;
	}

	public int getHgap() {
		return hgap_;
	}

	/**
	 * Negative values count as 0. Returns early when the value is unchanged, unless it dropped to
	 * 0 while a vgap border is still installed.
	 */
	public void setVgap(int vgap) {
		int old = vgap_;
		vgap_ = vgap > 0 ? vgap : 0;
		boolean removeBorder = vgapBorder != null && vgap_ == 0;
		if (!removeBorder && vgap_ == old) {
			return;
		}
		vgapBorder = removeBorder ? null : BorderFactory.createEmptyBorder(vgap_, 0, vgap_, 0);
		setBorder(vgapBorder);
		// Records the border this panel installed, so setBorder can tell it apart from one set
		// elsewhere.
		appliedBorder = vgapBorder;
	}

	/**
	 * If the current outer border is absent or is the one setVgap installed, vgapBorder is
	 * installed instead of the argument. Otherwise the argument is wrapped inside the existing
	 * outer border.
	 */
	@Override
	public void setBorder(Border t) {
		// the outside border of a compound border counts as the current border
		Border cur = getBorder() instanceof CompoundBorder
			? ((CompoundBorder)getBorder()).getOutsideBorder()
			: getBorder();

		if (cur == null || cur == appliedBorder) {
			if (cur != t) {
				super.setBorder(vgapBorder);
			}
			return;
		}
		super.setBorder(new CompoundBorder(cur, t));
	}

	public void setHgap(int hgap) {
		hgap_ = hgap > 0 ? hgap : 0;
		titleLabel_.setBorder(hgap_ == 0 ? null : BorderFactory.createEmptyBorder(0, 0, 0, hgap_));
	}

	/**
	 * Remove all custom items from the list and from the panel.
	 */
	protected void removeCustomItems() {
		itemPanel_.removeAll();
		groupPanels_.clear();
		customItems_.clear();
	}

	/**
	 * updateFonts runs last because it ends in a forced visibility pass over the new items.
	 */
	protected void setCustomItems(Collection<CustomItem<DESCRIPTOR>> customItems) {
		removeCustomItems();
		customItems_.addAll(customItems);
		rebuildPanelLayout();
		updateFonts();
	}

	protected void rebuildPanelLayout() {
		groupPanels_.clear();
		itemPanel_.removeAll();

		if (controller_.isGroupLabelsVisible()) {
			Color c = groupLabelColor_ != null ? groupLabelColor_ : getForeground();

			// LinkedHashMap keeps groups in order of first appearance. Items of one group are
			// gathered into its panel even when they are not adjacent in the list.
			for (CustomItem<DESCRIPTOR> item : customItems_) {
				String group = Strings.notNull(item.getDescriptor().getGroup());
				GroupPanel<DESCRIPTOR> gp = groupPanels_.get(group);
				if (gp == null) {
					gp = new GroupPanel<>(group);
					groupPanels_.put(group, gp);
					itemPanel_.add(gp);
					gp.getGroupLabel().setFont(getFont());
					gp.getGroupLabel().setForeground(c);
				}
				gp.addCustomItem(item);
			}
		} else {
			customItems_.forEach(item -> itemPanel_.add(item));
		}
		// Tells the visibility controller to recompute its priority items on its next pass.
		visibilityController_.rebuildPriorityItems_ = true;
	}

	/**
	 * Calculate the preferred size.
	 *
	 * @param minVisibleCount minimum visible items count
	 * @return preferred size
	 */
	public Dimension calculatePreferredSize(int minVisibleCount) {
		// Integer.MAX_VALUE means unlimited width. Subtracting the non-negative insets cannot
		// overflow.
		return calculatePreferredSize(minVisibleCount, Integer.MAX_VALUE);
	}

	/**
	 * Calculate the preferred size.
	 *
	 * @param minVisibleCount minimum visible items count
	 * @param prefWidth preferred width of the panel
	 * @return preferred size
	 */
	public Dimension calculatePreferredSize(int minVisibleCount, int prefWidth) {
		// Insets are removed before delegating and added back afterwards. For example, left 2 and
		// right 2 with prefWidth 100 gives the controller 96, and 4 is added to the result width.
		final int borderHWidth = DInsets.leftAndRight(getInsets());
		Dimension result = visibilityController_.calculatePreferredSize(minVisibleCount, prefWidth - borderHWidth);
		result.width += borderHWidth;
		result.height += DInsets.topAndBottom(getInsets());
		return result;
	}

	/** Returns the number of items visible in the panel, given the panel width as a parameter. */
	public int calculateVisibleItemNo(int minVisibleCount, int prefWidth) {
		final int borderHWidth = DInsets.leftAndRight(getInsets());
		return visibilityController_.calculateVisibleItemNo(minVisibleCount, prefWidth - borderHWidth);
	}

	public List<Dimension> calculatePreferredSizes(int minVisibleCount, int maxSize) {
		final int borderHWidth = DInsets.leftAndRight(getInsets());
		final int borderVWidth = DInsets.topAndBottom(getInsets());
		List<Dimension> list = visibilityController_.calculatePreferredSizes(minVisibleCount, maxSize);
		for (Dimension pref : list) {
			pref.width += borderHWidth;
			pref.height += borderVWidth;
		}
		return Collections.unmodifiableList(list);
	}

	public TitleLabel getTitleLabel() {
		return titleLabel_;
	}

	public void updateVisibility() {
		updateVisibility(false, false);
	}

	/**
	 * Update the panel layout.
	 * Choose which and how many items will be visible.
	 */
	public void updateVisibility(boolean rebuildPanel, boolean forceUpdate) {
		if (rebuildPanel) {
			rebuildPanelLayout();
		}
		visibilityController_.updateVisibility(forceUpdate);
		revalidate();
		repaint();
	}

}
