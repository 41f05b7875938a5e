package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.JWindowPopup;
import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.data.Tuple3;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Base class for list panels used in custom popup
 */
class CustomItemListPanel<DESCRIPTOR extends CustomItemDescriptor> extends JScrollPane {

	/** The content panel containing the list */
	final CustomPopupContent<DESCRIPTOR> content;
	/** Is the list vertical - only one column */
	final boolean vertical;
	/** Whether the list is shown with a gap */
	final boolean withGap;
	/** Max items in the one column */
	final int maxItems;
	/** Max visible columns */
	final int maxColumns;
	/** The visible content panel and its last size */
	private Tuple2<JPanel, Dimension> contentPanel;
	/** Groups of list items */
	private LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>> groups;
	/** The width of the last visible group */
	private int groupWidth;
	/** The last calculated size of the list panel */
	Dimension lastSize;
	/** Items count */
	int itemCount;

	/**
	 * Constructor
	 */
	@SuppressWarnings("resource")
	CustomItemListPanel(
			CustomPopupContent<DESCRIPTOR> content,
			boolean vertical,
			List<CustomItem<DESCRIPTOR>> tooltipItems,
			int vMaxRows,
			int hMaxColumns
			, boolean withGap)
	{
		// Both scroll bars appear as needed; a horizontal list clipped to its visible columns
		// scrolls horizontally to reach the remaining groups.
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.content = content;
		this.vertical = vertical;
		this.maxItems = vMaxRows;
		this.maxColumns = hMaxColumns;
		this.withGap = withGap;

		// Set before the delegating constructors build their panel, because computeVerticalSize
		// compares this count with maxItems.
		this.itemCount = tooltipItems.size();

		// Transparent and borderless, so the pane's size equals the content size computed here.
		JoltGuiTools.setTransparent(this, getVerticalScrollBar());
		setBorder(null);
	}

	/**
	 * Constructor for horizontal list
	 */
	CustomItemListPanel(
			CustomPopupContent<DESCRIPTOR> content,
			List<CustomItem<DESCRIPTOR>> tooltipItems,
			int vMaxRows,
			int hMaxColumns
			) {
		this(content, false, tooltipItems, vMaxRows, hMaxColumns, false);
		// The base constructor has already stored maxItems, maxColumns and itemCount, which
		// createHorizontalPanel reads. lastSize must be set before any updateContent call uses it.
		contentPanel = createHorizontalPanel(tooltipItems);
		lastSize = contentPanel.getSecond();
		JoltGuiTools.setMinMaxPrefSizes(this, lastSize);
		this.setViewportView(contentPanel.getFirst());
	}

	/**
	 * Constructor for vertical list
	 */
	CustomItemListPanel(
			CustomPopupContent<DESCRIPTOR> content,
			List<CustomItem<DESCRIPTOR>> tooltipItems,
			int vMaxRows,
			boolean withGap
			) {
		this(content, true, tooltipItems, vMaxRows, 0, withGap);
		contentPanel = createVerticalPanel(tooltipItems);
		lastSize = contentPanel.getSecond();
		JoltGuiTools.setMinMaxPrefSizes(this, lastSize);
		this.setViewportView(contentPanel.getFirst());
	}

	/**
	 * Adjusts the size of the containing scrollpane and sets the new scrollpane
	 * size as its minimum, maximum and preferred size. If the item is in the
	 * visible columns range, the width of the last visible group is changed.
	 *
	 * @param item - the current item
	 * @param insertIndex - the index of the item
	 * @param extraWidth - the width added by the item
	 */
	@SuppressWarnings("boxing")
	void adjustForItem(ClickableCustomItem<?, ?> item, int insertIndex, int extraWidth) {
		int stateFlag = CustomSelectionControl.getStateFlag();
		if (insertIndex == 0) {
			// Recomputes the width from the panel's current preferred size. The next line then
			// restores the old height, so only the width follows the new item.
			Dimension size = computeVerticalSize(contentPanel.getFirst(), null, 0);
			size.height = lastSize.height;
			contentPanel = new Tuple2<>(contentPanel.getFirst(), size);
			JoltGuiTools.setMinMaxPrefSizes(this, size);

			updateContent(null, contentPanel);
			// In a non-zero state only this first-item resize is done.
			if (stateFlag != 0)
				return;
		}

		JScrollPane scroll = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, item);
		Component view = scroll == null && stateFlag != 0 ? null : scroll.getViewport().getView();
		if (view == null && stateFlag != 0)
			return;

		Dimension compactSize = view.getPreferredSize();
		Dimension currSize = scroll.getPreferredSize();
		// Space the scroll pane uses beyond its view, e.g. 220 preferred minus 200 view gives 20.
		int nonContentWidth = currSize.width - compactSize.width;
		if (stateFlag != 0) {
			// Only items within the first maxColumns positions widen the visible group.
			if (insertIndex <= maxColumns)
				groupWidth += extraWidth;
			// With the numbers above and extraWidth 30, the new width is 200 + 20 + 30 = 250.
			currSize.width = compactSize.width + nonContentWidth + extraWidth;
			JoltGuiTools.setMinMaxPrefSizes(scroll, currSize);
			contentPanel = new Tuple2<>(contentPanel.getFirst(), contentPanel.getFirst().getPreferredSize());
		}

		updateContent(null, contentPanel);
	}

	/**
	 * Creates the vertical content panel and computes its size.
	 *
	 * @param items - the tooltip items
	 */
	Tuple2<JPanel, Dimension> createVerticalPanel(List<CustomItem<DESCRIPTOR>> items) {
		// Visible rows are capped, e.g. 12 items with maxItems 8 give 8 rows and the rest scroll.
		int rows = Math.min(items.size(), maxItems);
		Tuple3<JPanel,Integer,Integer> panel = content.createVerticalListPanel(this, items, rows);
		Dimension size = computeVerticalSize(panel.getFirst(), panel.getSecond(), panel.getThird());
		return new Tuple2<>(panel.getFirst(), size);
	}

	/**
	 * Computes the visible height of the list and corrects the size of
	 * the panel accordingly.
	 *
	 * @param p - the content panel
	 * @param maxRow - the height of the visible rows, or null to keep the preferred height
	 * @param mainRowHeight - the height added when the list has no gap
	 */
	Dimension computeVerticalSize(JPanel p, Integer maxRow, int mainRowHeight) {
		Dimension size = p.getPreferredSize();
		int modeFlag = CustomSelectionControl.getModeFlag();

		// A null maxRow keeps the preferred height. Otherwise, with no gap, the main row is added,
		// e.g. 160 + 20 = 180. In the other mode maxRow is unboxed, so it must not be null there.
		if (modeFlag == 0)
			size.height = maxRow == null ? size.height : maxRow + (withGap ? 0 : mainRowHeight);
		else
			size.height = maxRow + (withGap ? 1 : 0);

		// More items than rows means the vertical scroll bar shows, so its width is reserved to
		// keep it off the items.
		if (itemCount > maxItems)
			size.width += getVerticalScrollBar().getPreferredSize().width;
		return size;
	}

	/**
	 * Computes the maximum visible columns of the list and corrects the size of
	 * the panel accordingly.
	 *
	 * @param p - the panel
	 * @param tooltipItems - the groups of items
	 * @param maxGroupWidth - the width of the last shown group
	 */
	Dimension computeHorizontalSize(
			JPanel p,
			LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>> tooltipItems,
			int maxGroupWidth
			) {
		Dimension size = p.getPreferredSize();
		if (CustomSelectionControl.getStateFlag() != 0) {
			// When all groups fit within maxColumns, the preferred size is returned as is.
			if (tooltipItems.size() <= maxColumns)
				return size;
			// Otherwise the width is clipped to the last shown group. The scroll bar height is
			// added whenever this point is reached.
			size.width = maxGroupWidth;
		}
		size.height += getHorizontalScrollBar().getPreferredSize().height;

		return size;
	}

	/**
	 * Creates the content panel and corrects its size if the list is longer
	 * than the visible columns range.
	 */
	Tuple2<JPanel, Dimension> createHorizontalPanel(List<CustomItem<DESCRIPTOR>> items) {
		Tuple3<JPanel,LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>>,Integer> panel =
				content.createHorizontalListPanel(this, items, maxItems, maxColumns);
		// Stored so adjustForItem can later grow groupWidth by each added item.
		groups = panel.getSecond();
		groupWidth = panel.getThird();
		Dimension size = computeHorizontalSize(panel.getFirst(), groups, groupWidth);
		return new Tuple2<>(panel.getFirst(), size);
	}

	/**
	 * Updates the tooltip content with the new set of items.
	 */
	@SuppressWarnings("boxing")
	protected void updateContent(List<CustomItem<DESCRIPTOR>> selectable, Tuple2<JPanel,Dimension> contentPanel) {
		int modeFlag = CustomSelectionControl.getModeFlag();
		// A null list keeps the previous item count.
		if (selectable != null)
			itemCount = selectable.size();
		int maxItemWidth = 0;
		int count = content.getComponentCount();

		if (modeFlag == 0) {
			// Finds the widest sibling that is not marked with the "CpIsListPanel" client
			// property, so the list panel never feeds its own width back in.
			for (int c = 0; c < count; c++) {
				Component comp = content.getComponent(c);
				boolean isListPanel = comp instanceof JComponent ? Boolean.TRUE.equals(((JComponent)comp).getClientProperty("CpIsListPanel")) : false;
				if (!isListPanel)
					maxItemWidth = Math.max(maxItemWidth, comp.getSize().width);
			}
			// A zero width is replaced, so the size difference below is not measured from zero.
			lastSize.width = lastSize.width == 0 ? maxItemWidth : lastSize.width;

			if (contentPanel == null)
				contentPanel = vertical ? createVerticalPanel(selectable) : createHorizontalPanel(selectable);
		} else if (count > 0) {
			contentPanel = content.getComponent(0) instanceof JComponent ? createVerticalPanel(selectable) : createHorizontalPanel(selectable);
		}

		JPanel newPanel = contentPanel.getFirst();
		Dimension size = contentPanel.getSecond();
		// Mutates the Dimension held in the tuple; the list is never narrower than the widest
		// sibling.
		size.width = Math.max(size.width, maxItemWidth);

		JWindowPopup popup = (JWindowPopup)SwingUtilities.getAncestorOfClass(JWindowPopup.class, content);
		if (modeFlag == 0) {
			//Adjust the size and location to fit on screen if needed.
			if (!size.equals(lastSize) && popup != null && popup.isVisible()) {
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				Rectangle bounds = popup.getBounds();
				// Uses the screen location, since the screen size it is compared with is in screen
				// coordinates.
				bounds.setLocation(popup.getLocationOnScreen());

				int diffW = size.width - lastSize.width;
				// Growth past the right screen edge is shifted left, e.g. x 1800 plus width 200 on
				// a 1920 screen gives 80. Shrinking never moves the popup. The shift stops at 0.
				int w = diffW > 0 ? bounds.x + size.width - screen.width : diffW;
				if (w > 0)
					bounds.x = bounds.x > w ? bounds.x - w : 0;
				// Grows by the difference rather than setting size.width, because the popup also
				// holds the other content.
				bounds.width += diffW;

				int diffH = size.height - lastSize.height;
				int h = diffH > 0 ? bounds.y + size.height - screen.height : diffH;
				if (h > 0)
					bounds.y = bounds.y > h ? bounds.y - h : 0;
				bounds.height += diffH;
				popup.setBounds(bounds);
			}

			// Updated only after the popup is resized, so the next difference is measured from
			// this size.
			lastSize = size;
			this.setViewportView(newPanel);
		}
	}
}
