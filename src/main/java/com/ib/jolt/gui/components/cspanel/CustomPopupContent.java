/*
 * Builds the body of a selection popup: a panel with a thick outline that holds a
 * CustomItemListPanel and, when a close button is given, a button row below it. Items are bucketed
 * by their descriptor's group name, optionally reordered to follow the display-text map, and then
 * laid out either as one vertical stack with a title above each group or as side-by-side scrolled
 * columns, one per group. Within each group, clickable items get a common width and a
 * "ClickableResized" listener. Closing runs the registered cleanups, disposes the enclosing window
 * and then hands the result to the callback in a later event-dispatch pass.
 */
package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.FontTypePanel;
import com.ib.jolt.gui.components.PanelBuilder;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.data.Tuple3;
import com.ib.jolt.util.log.LogWriter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

@DontObfuscate
public class CustomPopupContent<DESCRIPTOR extends CustomItemDescriptor> extends FontTypePanel implements Destroyable {
	/**
	 * Client property key that both list builders set to true on the box they return, marking it
	 * as a list panel.
	 */
	public static final String CP_IS_LIST_PANEL = "CpIsListPanel";
	
	protected final UIColorBag colors_;
	
	/**
	 * Maps a group name to the title shown for it. Its key order is also the group order used by
	 * collectGroupsOrderedIfNeeed when display-text order is kept.
	 */
	protected final LinkedHashMap<String, String> groupDisplayTexts_ = new LinkedHashMap<>();
	
	protected boolean keepDisplayTextOrder_;
	protected boolean horizontalLayout_;
	
	protected final CustomItemListPanel<DESCRIPTOR> itemListContainer_;
	
	private final Consumer<Boolean> closeCallback;
	
	/**
	 * Cleanups run by destroy, such as detaching the close button listener.
	 */
	private final Destroyables.Collector destroyables = Destroyables.newCollector();
	
	
	/**
	 * Create custom popup content.
	 * @param colors - the color bag to be used
	 * @param font - the font to use
	 * @param closeButton - optional close button.
	 * @param items - items to display.
	 * @param vRowsLimit limit to vertical use of the display.
	 * @param hCellsLimit limit to horizontal use of the display area for horizontal layout.
	 * @param groupDisplayTexts optional group name to display text relations for horizontal or multi-group presentation.
	 * @param features - features set.
	 * @param closeCallback - optional, called later with the close result
	 */
	protected CustomPopupContent(UIColorBag colors, Font font, JButton closeButton, List<CustomItem<DESCRIPTOR>> items, int vRowsLimit, int hCellsLimit,
		LinkedHashMap<String, String> groupDisplayTexts, Set<CustomSelectionControllerIf$ControllerBuilder$Feature> features, Consumer<Boolean> closeCallback)
	{
		// May be null; close then skips the callback.
		this.closeCallback = closeCallback;
		
		setLayout(new BorderLayout());
		
		colors_ = Objects.requireNonNull(colors);
		setFont(font);
		
		setBackground(colors_.getListBg());
		
		//TODO move all the stuff depending on groupDisplayTexts here
		if (groupDisplayTexts != null)
			groupDisplayTexts_.putAll(groupDisplayTexts);
		// features must not be null, since contains is called on it directly.
		keepDisplayTextOrder_ = features.contains(CustomSelectionControllerIf$ControllerBuilder$Feature.PREFER_GROUP_DISPLAY_TEXT_ORDER);
		horizontalLayout_ = features.contains(CustomSelectionControllerIf$ControllerBuilder$Feature.HORIZOTAL_POPUP_LAYOUT);
		
		// Built through the protected hook so subclasses can supply another wrapper; it receives
		// the list at BorderLayout.CENTER and the button row at SOUTH.
		JPanel listPanelContainer = createListPanelWrapper();
		
		// Horizontal layout passes the column limit. Otherwise the last argument is true unless
		// COMPLEX_POPUP is among the features.
		itemListContainer_ = horizontalLayout_ ? new CustomItemListPanel<>(this, items, vRowsLimit, hCellsLimit) :
					new CustomItemListPanel<>(this, items, vRowsLimit, !features.contains(CustomSelectionControllerIf$ControllerBuilder$Feature.COMPLEX_POPUP));
		
		listPanelContainer.add(itemListContainer_, BorderLayout.CENTER);
		
		if (closeButton != null) {
			FontTypePanel buttonPanel = CustomSelectionDefaults.createDefaultButtonPanel(closeButton, colors_.getListFg(), font);
			listPanelContainer.add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.updateFonts();
			
			// The close button always commits, passing true to close.
			ActionListener buttonLiestener = e -> close(true);
			// The removal is registered before the listener is added, so destroy detaches it and
			// the button cannot trigger close on content that is already destroyed.
			destroyables.add(() -> closeButton.removeActionListener(buttonLiestener));
			closeButton.addActionListener(buttonLiestener);
		}
		
		add(listPanelContainer);//TODO no wrapper here - keep listPanelContainer
		// Three-pixel outline in the popup outline color.
		setBorder(new LineBorder(colors_.getPopupOutLine(), 3));
	}
	
	
	@Override
	public void destroy() {
		// Runs every registered cleanup; close calls this first.
		destroyables.destroy();
	}
	
	
	/**
	 * The argument is passed unchanged to the callback. The content must be shown in a window,
	 * since dispose is called on the result of windowForComponent. The callback is deferred with
	 * invokeLater, so it runs after the window is disposed and the current event has finished.
	 */
	public void close(final Boolean cmitOrRollback) {
		destroy();
		
		Window thisw = SwingUtilities.windowForComponent(this);
		thisw.dispose();
		
		if (closeCallback == null)
			return;
		
		SwingUtilities.invokeLater(() -> closeCallback.accept(cmitOrRollback));
	}
	
	
	protected boolean isHorizontalLayout() {
		return horizontalLayout_;
	}
	
	
	protected boolean isKeepDisplayTextOrder() {
		return keepDisplayTextOrder_;
	}


	/**
	 * Default wrapper is a transparent border panel; override to change it.
	 */
	protected JPanel createListPanelWrapper() {
		return PanelBuilder.transparentBorderPanel().build();
	}
	
	
	/**
	 * Buckets items by group name in order of first appearance. When display-text order is kept
	 * and the map is non-empty, groups named in groupDisplayTexts_ come first in the map's key
	 * order, followed by the rest in first-appearance order. Example: item groups B, A, C with map
	 * keys A, X, B give A, B, C, and X is only logged because it has no items.
	 */
	private LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>> collectGroupsOrderedIfNeeed(List<CustomItem<DESCRIPTOR>> items) {
		LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>> result = new LinkedHashMap<>();
		
		for (CustomItem<DESCRIPTOR> item : items) {
			Maps.put(result, Strings.notNull(item.getDescriptor().getGroup()), item, ArrayList::new);
		}
		
		if (!isKeepDisplayTextOrder())
			return result;
		if (groupDisplayTexts_.isEmpty())
			return result;
		
		// this adds a way to pull custom group orders, based on groupDisplayTexts_
		LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>> reorderedResult = new LinkedHashMap<>();
		
		for (String curGroupName : groupDisplayTexts_.keySet()) {
			List<CustomItem<DESCRIPTOR>> curList = result.remove(curGroupName);
			if (curList != null) {
				reorderedResult.put(curGroupName, curList);

			} else {
				LogWriter.Debug(this, "Got new Group Name:", curGroupName);
			}
		}
		
		// Groups absent from the display-text map keep their first-appearance order after the
		// mapped ones.
		reorderedResult.putAll(result);
		result.clear();
		result = reorderedResult;
		
		return result;
	}
	
	
	/**
	 * Stacks every group's title and item rows into one vertical box. It returns that box, the box
	 * height measured right after the vRowsLimit-th row (null if there are fewer rows), and the
	 * tallest title height. The row count runs across groups: with a limit of 5 and groups of 3
	 * and 4 items, the height is taken after the second item of the second group, including both
	 * titles.
	 */
	protected Tuple3<JPanel, Integer, Integer> createVerticalListPanel(CustomItemListPanel<DESCRIPTOR> itemListPanel, List<CustomItem<DESCRIPTOR>> items, int vRowsLimit) {
		JPanel verticalListHolder = PanelBuilder.boxY().transparent().build();//vertical box
		verticalListHolder.putClientProperty(CP_IS_LIST_PANEL, true);
		
		LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>> groupToItems = collectGroupsOrderedIfNeeed(items);
		
		Integer sizeAtLimit = null;
		int maxTitleHeight = 0;
		int rowCount = 0;
		for (String groupName : groupToItems.keySet()) {
			JPanel titlePanel = createGroupTitlePanel(groupName, true);
			maxTitleHeight = Math.max(maxTitleHeight, titlePanel.getPreferredSize().height);
			verticalListHolder.add(titlePanel);
			
			List<ClickableCustomItem<?,?>> clickables = new ArrayList<>(3);
			JPanel listPanel = null;
			for (CustomItem<DESCRIPTOR> curItem : groupToItems.get(groupName)) {
				// The previous wrapper in the same group is passed back in so createItemPanel can
				// choose the top gap; it starts as null for each group.
				listPanel = createItemPanel(curItem, listPanel, clickables);
				verticalListHolder.add(listPanel);
				
				rowCount++;
				if (rowCount == vRowsLimit) {
					sizeAtLimit = verticalListHolder.getPreferredSize().height;
				}
			}
			if (!clickables.isEmpty()) {
				List<Dimension> clickableDimensions = new ArrayList<>(clickables.size());
				for (ClickableCustomItem<?,?> clickablePanel : clickables) {
					clickableDimensions.add(clickablePanel.getClickableComponent().getPreferredSize());
				}
				// Every clickable in the group is widened to the largest preferred width among
				// them, and each one gets a resize listener for column 0 that knows the whole
				// group.
				Dimension harmonizedClickableSize = JoltGuiTools.getMaxValuesDimension(clickableDimensions);
				harmonizeClickables(clickables, harmonizedClickableSize.width);
				
				for (ClickableCustomItem<?,?> clickablePanel : clickables) {
					clickablePanel.addPropertyChangeListener("ClickableResized",
						new ClickableResizeListener(0, itemListPanel, harmonizedClickableSize, clickables, clickablePanel));
				}
			}
		}
		
		return new Tuple3<>(verticalListHolder, sizeAtLimit, maxTitleHeight);
	}
	
	
	/**
	 * Applies one width to each clickable, with null as the first argument.
	 */
	static void harmonizeClickables(List<ClickableCustomItem<?,?>> clickables, int width) {
		for (ClickableCustomItem<?,?> curClickable : clickables) {
			curClickable.adjustClickedComponentSize(null, width);
		}
	}

	/**
	 * Drops every "ClickableResized" listener left from an earlier build, so a reused item is not
	 * tied to stale group lists.
	 */
	private static void removeOldClickableListeners(JComponent c) {
		PropertyChangeListener[] pcls = c.getPropertyChangeListeners("ClickableResized");
		for (PropertyChangeListener pcl : pcls) {
			c.removePropertyChangeListener("ClickableResized", pcl);
		}
	}
	
	
	/**
	 * Builds one column per group inside a horizontal box. It returns the box, the groups in
	 * display order, and the summed width of only the first hCellsLimit columns. Each column has a
	 * title, then a scroll pane of rows whose height is capped at the rows that fit within
	 * vRowsLimit.
	 */
	protected Tuple3<JPanel, LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>>, Integer> createHorizontalListPanel(
			CustomItemListPanel<DESCRIPTOR> itemListPanel, List<CustomItem<DESCRIPTOR>> items, int vRowsLimit, int hCellsLimit)
	{
		//TODO looks like the title panel needs restructuring - move it left aligned and break elements in two panels for the values
		//|Index|
		//|----------|
		//| 1  (spin)|
		//| 2  (     )
		@SuppressWarnings("hiding")
		JPanel panel = PanelBuilder.boxX().transparent().build();//horizontal box
		panel.putClientProperty(CP_IS_LIST_PANEL, true);
		
		LinkedHashMap<String, List<CustomItem<DESCRIPTOR>>> groupToItems = new LinkedHashMap<>();
		for (CustomItem<DESCRIPTOR> curItem : items) {
			Maps.put(groupToItems, Strings.notNull(curItem.getDescriptor().getGroup()), curItem, ArrayList::new);
		}
		groupToItems = collectGroupsOrderedIfNeeed(items);
		
		//first we make all titles uniform in size
		int maxTitleHeight = 0;
		Map<String, JPanel> groupToTitle = Maps.newHashMap(groupToItems.size());
		for (String group : groupToItems.keySet()) {
			// Titles get the caps border only when the popup is not in horizontal layout.
			JPanel titlePanel = createGroupTitlePanel(group, !isHorizontalLayout());
			groupToTitle.put(group, titlePanel);
			maxTitleHeight = Math.max(maxTitleHeight, titlePanel.getPreferredSize().height);
		}
		//no titles, no need to have dust in them
		if (maxTitleHeight == 0) {
			groupToTitle.clear();
		}
		// Every title is given the tallest title's height so all columns start their rows at the
		// same y; the width is kept at least 1.
		for (JPanel titlePanel : groupToTitle.values()) {
			Dimension dim = titlePanel.getPreferredSize();
			dim.height = maxTitleHeight;
			dim.width = Math.max(dim.width, 1);//TODO bad magic fix
			titlePanel.setPreferredSize(dim);
			titlePanel.setMinimumSize(dim);
		}
		
		int k = 0;//we need this for properly assigning the column((clickable information)
		int resultWidth = 0;
		for (String group : groupToItems.keySet()) {
			JPanel boxYHolder = PanelBuilder.boxY()
					.add(groupToTitle.get(group))
					.transparent()
					.build();//vertical box
			// Column margins come from FontTools.getNWidth of a default JLabel font: half of it on
			// the left, right and bottom and none on top, so 8 gives 4-pixel margins.
			int colW = FontTools.getNWidth(new JLabel().getFont());
			boxYHolder.setBorder(new EmptyBorder(0, colW/2, colW/2, colW/2));
			
			JPanel verticalListHolder = PanelBuilder.boxY().transparent().build();//vertical box
			
			Integer sizeAtLimit = null;
			int rowCount = 0;
			List<CustomItem<DESCRIPTOR>> curColumnItems = groupToItems.get(group);
			// Capped by the item count so the limit height is always measured for a non-empty
			// group: 3 items with a limit of 10 are measured after the third.
			int vRowsLimitEffective = Math.min(curColumnItems.size(), vRowsLimit);
			JPanel listPanel = null;
			List<ClickableCustomItem<?,?>> clickables = new ArrayList<>(3);
			for (CustomItem<DESCRIPTOR> curItem : curColumnItems) {
				listPanel = createItemPanel(curItem, listPanel, clickables);
				verticalListHolder.add(listPanel);
				
				rowCount++;
				if (rowCount == vRowsLimitEffective) {
					sizeAtLimit = verticalListHolder.getPreferredSize().height;
				}
			}
			verticalListHolder.add(JoltGuiTools.createDummyPanel());
			Dimension curPanelDim = verticalListHolder.getPreferredSize();
			
			// k is advanced here, so only columns 0 to hCellsLimit-1 add to resultWidth; with a
			// limit of 2 and 3 groups, the third column's width is left out.
			int curColumnIndex = k;
			//needs 'effective number' that means contents > vRowsLimit
			k++;
			if (curColumnIndex < hCellsLimit) {
				resultWidth += curPanelDim.width;
			}
			if (!clickables.isEmpty()) {
				List<Dimension> clickableDimensions = new ArrayList<>(clickables.size());
				for (ClickableCustomItem<?,?> clickablePanel : clickables) {
					clickableDimensions.add(clickablePanel.getClickableComponent().getPreferredSize());
				}
				Dimension harmonizedClickableSize = JoltGuiTools.getMaxValuesDimension(clickableDimensions);
				harmonizeClickables(clickables, harmonizedClickableSize.width);
				
				for (ClickableCustomItem<?,?> clickablePanel : clickables) {
					clickablePanel.addPropertyChangeListener("ClickableResized",
						new ClickableResizeListener(k, itemListPanel, harmonizedClickableSize, clickables, clickablePanel));
				}
			}
			// The visible height is cut to the height at the row limit whenever that height was
			// measured.
			curPanelDim.height = sizeAtLimit != null ? sizeAtLimit : curPanelDim.height;
			
			JScrollPane horizontalListContainer = new JScrollPane(verticalListHolder,
									ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			
			JoltGuiTools.setTransparent(horizontalListContainer);
			
			horizontalListContainer.getVerticalScrollBar().setOpaque(false);
			horizontalListContainer.setBorder(null);
			// Room for the scroll bar is added only when the column has more rows than the limit,
			// which is when it can scroll.
			if (curColumnItems.size() > vRowsLimitEffective) {
				curPanelDim.width += horizontalListContainer.getVerticalScrollBar().getPreferredSize().width;
			}
			// Fixing min, max and preferred sizes keeps the enclosing box layouts from stretching
			// or shrinking the column.
			JoltGuiTools.setMinMaxPrefSizes(horizontalListContainer, curPanelDim);
			boxYHolder.add(horizontalListContainer);//y box inside x box
			boxYHolder.add(JoltGuiTools.createDummyPanel());
			panel.add(boxYHolder);
		}
		
		return new Tuple3<>(panel, groupToItems, resultWidth);
	}


	/**
	 * Shows the mapped display text when one exists, otherwise the raw name. The bold label is
	 * added only for non-empty text, so an empty name yields an empty panel. When caps is set, a
	 * GroupTitleBorder with insets of 5, 5, 3, 0 on both sides is applied.
	 */
	protected JPanel createGroupTitlePanel(String name, boolean caps) {
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		titlePanel.setOpaque(false);

		String displayGroupName = name;

		if (groupDisplayTexts_.containsKey(name))
			displayGroupName = groupDisplayTexts_.get(name);

		JLabel titleLabel = new JLabel();
		if (!displayGroupName.isEmpty()) {
			titleLabel.setText(displayGroupName);
			titleLabel.setFont(getFont().deriveFont(Font.BOLD));
			titleLabel.setForeground(colors_.getListFg());

			titlePanel.add(titleLabel);
		}
		if (caps) {
			Insets empty = new Insets(5, 5, 3, 0);
			titlePanel.setBorder(new GroupTitleBorder(this, empty, titleLabel, empty));
		}

		return titlePanel;
	}


	/**
	 * Wraps one item in a transparent panel with an empty border and a mouse listener. Clickable
	 * items sit at CENTER and get a bottom gap equal to their preferred height times the
	 * clickable's border-gap ratio, so a height of 20 with a ratio of 0.25 gives 5. Other items
	 * sit at WEST with no vertical gaps.
	 */
	private JPanel createItemPanel(CustomItem<DESCRIPTOR> curItem, JPanel listPanel, List<ClickableCustomItem<?,?>> clickables) {
		// The popup font becomes the item's font, so the side padding B below follows each item's
		// font.
		setFont(curItem.getFont());//TODO set default font instead

		int V, H, B;
		String clickableComponentIndex;
		if (curItem instanceof ClickableCustomItem) {
			@SuppressWarnings("unchecked")
			ClickableCustomItem<?,?> clickablePanel = (ClickableCustomItem<DESCRIPTOR,?>) curItem;

			// The item is cleared of earlier listeners and sizing before it is measured, so the
			// gap uses its fresh preferred height.
			removeOldClickableListeners(clickablePanel);
			clickablePanel.resetSizeWithLabel();//clear previous configuration
			H = (int) Math.round(clickablePanel.getPreferredSize().height * clickablePanel.getClickable().getBorderGapRatio());

			//for the first item that has a border the listPanel preferred size is smaller hence the top gap is smaller as it should
			V = listPanel == null || listPanel.getBorder() != null ? 0 : H;

			clickables.add(clickablePanel);
			B = FontTools.getNWidth(getFont());
			clickableComponentIndex = BorderLayout.CENTER;
		} else {
			B = FontTools.getNWidth(getFont());
			V = 0;
			H = 0;
			clickableComponentIndex = BorderLayout.WEST;

		}
		JPanel newPanel = PanelBuilder.transparentBorderPanel().build();

		newPanel.setBorder(new EmptyBorder(V, B, H, B));
		newPanel.addMouseListener(new ItemMouseListener<>(curItem));
		newPanel.add(curItem, clickableComponentIndex);

		return newPanel;
	}


	/**
	 * Delegates the rebuild to the list panel, passing null as the second argument.
	 */
	protected void updatePopupItems(List<CustomItem<DESCRIPTOR>> items) {
		itemListContainer_.updateContent(items, null);
	}

}
