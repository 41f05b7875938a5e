/*
 * Builds the sections of a chart's right-click popup menu from the actions of a ChartContext, with
 * each public add method appending one section (file, recent files, edit, annotations, view,
 * studies, trading, adjustments) to a menu the caller supplies. On/off settings become check items
 * through createCheckItem, with their selected state read from the context parameters. The
 * crosshair toggle, legend toggle, subchart menu, trading flag and action row width are stored in
 * fields on first use and reused by later builds, so one instance serves repeated builds for the
 * same context. Static getters pass the context, icon size and labels to actions in the package.
 */
package com.ib.chart;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.ClientContext;

import jfix.ColumnFilter;

import ji18n.Language;

import belvalio.chart.TwsGraphSettings;

import veldaren.ButtonGroupMenuItem;
import veldaren.EmptyIcon;
import veldaren.MenuButton;
import veldaren.menu.HeaderMenuItem;
import veldaren.plaf.MenuIcons;

import trader.action.ActionBase;
import trader.action.ToolAction;
import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.TagMenu;
import trader.common.tag.Tags;

import twslaunch.jutils.StreamUtils;

import com.ib.chart.action.ChartActionGroup;
import com.ib.chart.action.ChartActions;
import com.ib.chart.charting.ChartItem;
import com.ib.chart.charting.plot.SubplotFilter;

public class ChartPopupMenus {

	/**
	 * Labels are looked up once, when the class loads, and read by package actions through the
	 * static getters at the end of the class.
	 */
	private static final String SELECT_LABEL = Language.get("Select");

	private static final String REMOVE_ITEM_LABEL = Language.get("Remove_item_from_list");
	
	private static final String REMOVE_AND_DELETE_LABEL = Language.get("Remove_and_delete_file");
	
	// menu icons take the size of the standard menu icon
	private static final int ICON_WIDTH = Icons.MENU_ICON.getIcon().getIconWidth();
	private static final int ICON_HEIGHT = Icons.MENU_ICON.getIcon().getIconHeight();
	/**
	 * Row height handed to every ButtonGroupMenuItem built by createButtonGroup.
	 */
	private static final int MENU_ROW_HEIGHT = 18;
	/**
	 * With more than this many studies, no per-study check items are added and only the legend
	 * toggle is shown. For example, 4 studies give the toggle alone, and 2 studies give a header
	 * plus two items.
	 */
	private static final int STUDIES_MENU_THRESHOLD = 3;
	/**
	 * Blank icon of menu-icon size, set on submenus and action rows so that their text lines up
	 * with items that have icons.
	 */
	private static final ContextKey toolbarIcon = new EmptyIcon( ICON_WIDTH, ICON_HEIGHT);

	private final ChartContext context;

	// cached on first use
	private Boolean tradingAllowed;
	/**
	 * Crosshair toggle, created by the first addCrosshairButton; setPrimaryToggleEnabled has no
	 * effect until then.
	 */
	private AbstractButton primaryToggle;
	/**
	 * Legend toggle, created by the first addLegendButton when there are more studies than the
	 * threshold.
	 */
	private AbstractButton secondaryToggle;
	/**
	 * Built once from the subchart manager's actions and re-added on later builds.
	 */
	private JMenu subchartMenu;
	// size passed to the action button rows, computed once
	private int actionMenuCount;

	public ChartPopupMenus(ChartContext context) {

		this.context = context;
	}
	
	/**
	 * When needsSeparator is true, a "File" header goes on top and no separators are used; when it
	 * is false, separators split the groups instead.
	 */
	public void addMainMenu(JPopupMenu menu, boolean needsSeparator) {

		if (needsSeparator) {
			JMenuItem sep = HeaderMenuItem.createHeader(Language.get("File"));
			menu.add(sep);
		}

		// new file menu
		JMenu newFileMenu = new TagMenu(Tags.NEW_FILE);
		newFileMenu.add(getActions().newChart());
		newFileMenu.add(getActions().newChartFromTemplate());
		menu.add(newFileMenu);

		// open file menu
		JMenu openFileMenu = new TagMenu(Tags.OPEN_FILE);
		openFileMenu.add(getActions().openChart());
		openFileMenu.add(getActions().openTemplate());
		menu.add(openFileMenu);
		
		// When the settings have any flag set, the save actions are left out, so only new, open
		// and close remain.
		boolean done = context.parameters().hasAnyFlag();
		
		if(done == false) {
			
			// without a header the groups are split by separators
			if (!needsSeparator) {
				menu.addSeparator();
			}
			
			menu.add(getActions().save());
			menu.add(getActions().saveAs());

			menu.add(getActions().saveAsTemplate());
			
			// Save-all is added only when the client's feature configuration enables it.
			if( getClient().featureConfig().isSaveAllEnabled() )
				menu.add( getActions().saveAll() );
		}
		
		if(!needsSeparator)
			menu.addSeparator();
		menu.add(getActions().closeWindow());
	}
	
	/**
	 * Adds a submenu for each recently used file; entries whose file no longer exists are dropped.
	 */
	public void addTemplateMenus(JPopupMenu menu) {
		
		// With any flag set, template (.tpl) entries are hidden but kept in the recent list.
		boolean done = context.parameters().hasAnyFlag();
		
		boolean needsSeparator = true;

		// Removal goes through the iterator, so missing files are dropped from the client's recent
		// list while it is being walked.
		for(Iterator<String> iterator = getClient().getRecentFiles().iterator() ; iterator.hasNext() ; ) {
			
			String templateFileName = iterator.next();
			
			// file not exists
			if (!StreamUtils.fileExists(templateFileName)) {
				iterator.remove();
				continue;
			}
			
			// The name is lower-cased before the check, so both "a.TPL" and "a.tpl" count as
			// templates.
			if(done == true && templateFileName.toLowerCase().endsWith(".tpl")) {
				continue;
			}
						
			// The separator is added once, before the first entry shown, so a list with nothing to
			// show adds no separator at all.
			if(needsSeparator == true) {
				menu.addSeparator();
				needsSeparator = false;
			}
				   
			// Each entry becomes a submenu with open, remove from list, and remove with file
			// deletion (the true flag).
			ActionBase openTemplate = new OpenTemplateAction(this, templateFileName, null);
			ActionBase removeOnly = new RecentFileAction(this, templateFileName, false, null);
			ActionBase removeAndDelete = new RecentFileAction(this, templateFileName, true, null);
		
			// add menu
			JMenu recentTemplateMenu = new JMenu(templateFileName);

			recentTemplateMenu.add(openTemplate.toMenuItem());
			recentTemplateMenu.add(removeOnly.toMenuItem());
			recentTemplateMenu.add(removeAndDelete.toMenuItem());
				
			menu.add(recentTemplateMenu);
		}
	}
	
	public void addEditMenu(JPopupMenu menu, boolean needsSeparator) {
		
		if (needsSeparator) {
			JMenuItem sep = HeaderMenuItem.createHeader(Language.get("Edit"));
			menu.add(sep);
		}
		
		menu.add(getActions().deleteItem());
		
		menu.add(getActions().copy());
		
		menu.add(new ActionMenuItem(getActions().cut()).withTag( Tags.CUT, true ).build());
		
		menu.add(new ActionMenuItem(getActions().paste()).withTag( Tags.PASTE, true ).build());
	}

	public void addAnnotationMenu(JPopupMenu menu, boolean needsSeparator) {
				
		if (needsSeparator) {			
			JMenuItem sep = HeaderMenuItem.createHeader(Language.get("Annotations"));
			menu.add(sep);
		}
		menu.add(new ActionMenuItem(getActions().horizontalLine()).withTooltip("Horizontal_line_tip").build() );
		menu.add(new ActionMenuItem(getActions().verticalLine()).withTooltip("Vertical_line_tip").build());
		menu.add(new ActionMenuItem(getActions().trendLine()).withText("Trend_Line").withTooltip("Trendline_tip").build());
		menu.add(new ActionMenuItem(getActions().commentary()).withText("Commentary").build());
		
		// One item is added per arrow action, and all of them share the same tooltip.
		for (WindowAction action : getActions().arrowActions().getActions()) {

			menu.add(new ActionMenuItem(action).withTooltip("Add_arrow_tip").build());
		}		
		
		menu.add(new ActionMenuItem(getActions().fibonacciRetracement()).withText("Fibonacci_Retracement").build());
		
		// Without a header, a separator keeps the clear action apart from the drawing tools.
		if (!needsSeparator) {
			menu.addSeparator();
		}
	
		menu.add(getActions().clearAnnotations());
	}

	public void addViewMenu(JPopupMenu menu, boolean addHeader) {

		if (addHeader) {
			JMenuItem sep = HeaderMenuItem.createHeader(Language.get("Accessories"));
			menu.add(sep);
		}
		
		// zoom with timeline only when the timeline is enabled and has a positive span
		if(getClient().viewConfig().isTimelineEnabled()) {

			// A span of zero or less leaves out the zoom-with-timeline item.
			long tlZ = context.chartMgr().timeModel().getSpan();
			
			if (tlZ > 0) {
				menu.add(createZoomItem());
			}
		}
		menu.add(createCrosshairItem());
		
		// When isTradingAllowed is true, the legend, time axis, price axis, background and snap
		// items are all omitted.
		if (!isTradingAllowed()) {
			menu.add(createLegendItem());
		}
	
		// The order submenu appears only when the client permissions allow trading actions.
		addOrderMenu(menu);
	
		menu.add(createGridItem());
		
		if (!isTradingAllowed()) {
		
			menu.add(createTimeAxisItem());
			menu.add(createPriceAxisItem());
			menu.add(createBackgroundItem());
			menu.add(createSnapItem());
		}
		
		addGraphMenu(menu);
	}

	public void addStudiesMenu(JPopupMenu menu, boolean addHeader) {

		List<ChartItem> items = context.chartMgr().getItems();

		int numStudies = SubplotFilter.getStudyItems( items ).size();

		// With zero studies, nothing is added. The header branch covers 1 to 3 studies, which
		// addStudyItems then lists.
		if( numStudies > STUDIES_MENU_THRESHOLD ) {
			addLegendButton( menu );
		}

		else if( numStudies > 0 ) {
			menu.add( HeaderMenuItem.createHeader( Language.get("Studies" ) ) );
		}
	}

	public void addStudyItems(JPopupMenu menu) {
		
		List<ChartItem> items = context.chartMgr().getItems();

		List<ChartItem> studies = SubplotFilter.getStudyItems( items );

		int numStudies = studies.size();

		if( numStudies < 0 )
			return;

		// don't add menu items if too numerous
		else if( numStudies > STUDIES_MENU_THRESHOLD )
			return;

		for( ChartItem ci : studies ) {
			menu.add( createStudyItem( ci ) );
		}
		return;
	}
	
	
	public void addIndicatorItems(JPopupMenu menu) {
		
		List<ChartItem> items = context.chartMgr().getItems();

		List<ChartItem> nonStudies = SubplotFilter.getNonStudyItems( items );

		// Non-study items always get a check item each, whatever their count.
		for( ChartItem ci : nonStudies )
			menu.add( createStudyItem( ci ) );
	}
	
	
	public void addTradingMenu(JPopupMenu menu) {
		
		boolean done = false;
		
		// The trading section is skipped when the parameters are simplified or the permissions
		// deny trading actions.
		if( context.parameters().isSimplified() == true )
			done = true;
		else
			done = !getClient().permissions().allowsTradingAction();
		
		if(done == false) {
			
			menu.add(HeaderMenuItem.createHeader(Language.get("Chart_Trader")));

			addPositionMenu(menu);

			menu.add(createAccountItem());
			menu.add(createTimeframeItem());

			menu.add(createStyleItem());
		}
		
	}
	
	
	public void addAdjustmentsMenu(JPopupMenu menu, boolean addHeader) {

		// The header and crosshair toggle are always added. The reset item and subchart menu need
		// isTradingAllowed to be false, while the action-bar item and action rows are always
		// added.
		boolean done = false;
		
		if(done == false) {

			if (addHeader) {
				JMenuItem sep = HeaderMenuItem.createHeader(Language.get("Adjustments"));
				menu.add(sep);
			}
	
			addCrosshairButton( menu );
	
			done = isTradingAllowed();
		}
		
		if(done == false) {
			menu.add(createResetItem());
		
			addSubchartMenu(menu);
		}
		
		menu.add(createActionItem());
		
		addActionItems( menu );
	}

	private JMenuItem createResetItem() {
		return getActions().reset().toMenuItem();
	}

	private JMenuItem createZoomItem() {
		return getActions().zoomWithTimeline().toMenuItem();
	}

	private JMenuItem createCrosshairItem() {
		
		JMenuItem item = createCheckItem( getActions().crosshair(), context.parameters().isCrosshairShown());
		item.setText(Language.get("Crosshair"));
		return item;
	}

	private JMenuItem createLegendItem() {
		
		JMenuItem item = createCheckItem( getActions().legend(), context.parameters().isLegendShown());
		item.setText(Language.get("Legend"));
		return item;
	}
	
	private void addOrderMenu(JPopupMenu menu) {
		
		if( !getClient().permissions().allowsTradingAction() )
			return;

		// full menu
		JMenu orderMenu = getActions().orderActions().createMenu();
		// The submenu's enabled state follows the order action group as a whole.
		orderMenu.setEnabled( getActions().orderActions().isEnabled() );						
		orderMenu.setIcon(toolbarIcon.getIcon());
		menu.add(orderMenu);
	}
	
	private void addPositionMenu(JPopupMenu menu) {

		boolean done = false;
		
		// The position submenu needs isTradingAllowed to be false and trading permission.
		if( isTradingAllowed() )
			done = true;
		else
			done = !getClient().permissions().allowsTradingAction();

		if(done == false) {
			// submenu for position actions
			JMenu positionMenu = getActions().positionActions().createMenu();
			positionMenu.setIcon(toolbarIcon.getIcon());
			menu.add(positionMenu);
		}
	}


	private JMenuItem createGridItem() {
		return createCheckItem( getActions().grid(), context.parameters().isGridShown() );
	}


	private JMenuItem createTimeAxisItem() {
		return createCheckItem( getActions().timeAxis(), context.parameters().isTimeAxisShown() );
	}

	private JMenuItem createPriceAxisItem() {
		return createCheckItem( getActions().priceAxis(), context.parameters().isPriceAxisShown() );
	}

	private JMenuItem createBackgroundItem() {
		return createCheckItem( getActions().background(), context.parameters().isBackgroundShown() );
	}

	private JMenuItem createSnapItem() {
		// The snap item's checked state comes from the window setting's dirty flag.
		return createCheckItem( getActions().snap(), context.chartWindowSetting().isDirty() );
	}

	/*
	 * Adds the linked graph item for the primary graph settings, if that graph has a link set.
	 */
	private void addGraphMenu( JPopupMenu menu ) {
		
		TwsGraphSettings gs = context.parameters().getPrimarySettings();
		// Only a primary graph of STANDARD kind can get the linked-graph item.
		if( gs == null || gs.getKind() != ColumnFilter.STANDARD )
			return;

		boolean active = gs.getLinkSettings().getActiveLink() != null;
		boolean last = gs.getLinkSettings().getLastLink() != null;
		
		// The item is added when an active or a last link exists, and it is checked only when an
		// active link exists.
		if( active ) {
			menu.add( createCheckItem( getActions().linkedGraph(), active ) );
		}
		else if( last ) {
			menu.add( createCheckItem( getActions().linkedGraph(), active ) );
		}
	}

	private JMenuItem createAccountItem() {
		return createCheckItem( getActions().account(), context.parameters().isAccountShown() );
	}

	private JMenuItem createTimeframeItem() {
		return createCheckItem( getActions().timeframe(), context.parameters().isTimeframeShown() );
	}

	private JMenuItem createStyleItem() {
		return createCheckItem( getActions().style(), context.parameters().isStyleShown() );
	}

	private void addCrosshairButton(JPopupMenu menu) {

		boolean done = primaryToggle != null;
		// created once and reused
		if( done == false )
			primaryToggle = getActions().crosshairToggle().createButton( false );

		menu.add( primaryToggle );
	}

	private void addLegendButton(JPopupMenu menu) {

		boolean done = secondaryToggle != null;
		// created once and reused
		if( done == false )
			secondaryToggle = getActions().legendToggle().createButton( false );
		menu.add( secondaryToggle );
	}

	private JMenuItem createActionItem() {

		boolean active = context.parameters().isActionBarShown();
		return createCheckItem( context.actions().actionBar(), active );
	}

	/*
	 * Adds the sub chart menu, created once, when the context has a sub chart manager.
	 */
	private void addSubchartMenu(JPopupMenu menu) {

		if( context.subchartMgr() == null )
			return;

		if( subchartMenu == null ) {
			subchartMenu = context.subchartMgr().subchartActions().createMenu();
			// The icon is cleared so the submenu shows no icon.
			subchartMenu.setIcon(null);
		}
		menu.add( subchartMenu );
	}
	
	private JMenuItem createStudyItem(ChartItem item) {

		StudyMenuAction helper = new StudyMenuAction(this, item.getName(), item);

		// A study is checked when it is not hidden in the current parameters, and its item is
		// created without an icon.
		boolean included = item.isHidden( context.parameters() );
		
		if(included == true)
			included = false;
		else
			included = true;
		
		return createCheckItem(helper, included, false);
	}

	/**
	 * Adds the action button rows to the menu.
	 * @param menu 
	 */
	private void addActionItems(JPopupMenu menu) {

		boolean useDominantWindow = context.parameters().isSimplified();

		// The width must be computed before the buttons are added, because each row is sized by
		// actionMenuCount.
		computeActionCount( menu, useDominantWindow );
		addActionButtons( menu, useDominantWindow );
	}

	/**
	 * Computes the size used for the action button rows, once.
	 * @param menu 
	 * @param useDominantWindow only essential action groups are counted when set
	 */
	private void computeActionCount(JPopupMenu menu, boolean useDominantWindow) {
		
		// A value of 0 means not yet computed, and the width is computed only on the first call. A
		// later call with a different useDominantWindow keeps the first width. For example, a
		// measured width of 120 stores 188.
		if (actionMenuCount == 0) {

			// A set, so groups that share a name are measured once.
			Set<String> buttonGroups = new HashSet<String>();

			ChartActionGroup[] actions = context.actions().actionGroups();

			for(ChartActionGroup action : actions) {

				if( useDominantWindow ) {
					boolean included = action.isEssential();

					if(included == true) {
						buttonGroups.add( action.getName() );
					}
				}
				else {
					buttonGroups.add( action.getName() );
				}
			}
			
			actionMenuCount = ComponentUtils.computeWidth(menu, buttonGroups) + 68;
		}
	}
		
	/**
	 * Adds action buttons to the menu.
	 *
	 * @param menu
	 * @param useDominantWindow only essential action groups are added when set
	 */
	private void addActionButtons(JPopupMenu menu, boolean useDominantWindow) {

		ChartActionGroup[] actions = context.actions().actionGroups();

		for( ChartActionGroup action : actions ) {
		
			// Applies the same filter as computeActionCount, so every row added was part of the
			// width measurement.
			if( !useDominantWindow || action.isEssential() ) {

				String name = action.getName();

				JMenuItem item = createButtonGroup(name, actionMenuCount, action.getPrimaryAction(), action.getSecondaryAction());
				item.setIcon(toolbarIcon.getIcon());
				// globally smaller borders for toolbar actions
				item.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
				menu.add(item);
			}
		}
	}
	
	/**
	 * Creates a menu row holding one button per given action.
	 * @param label
	 * @param maxCount
	 * @param actions
	 * @return the menu row
	 */
	private static ButtonGroupMenuItem createButtonGroup(String label, int maxCount, ToolAction... actions) {
	
		// Builds one MenuButton per action; addActionButtons passes a primary and a secondary
		// action, giving two buttons per row.
		MenuButton[] buttons = new MenuButton[actions.length];
		
		int i = 0;
		for(ToolAction action : actions) {
			buttons[i++] = new ButtonAction(action);
		}
		
		return new ButtonGroupMenuItem(label, maxCount, MENU_ROW_HEIGHT, buttons, 0);
	}

	public void setPrimaryToggleEnabled( boolean enable ) {

		if( primaryToggle == null )
			return;
		
		this.primaryToggle.setEnabled(enable);
	}

	private JMenuItem createCheckItem(WindowAction waction, boolean active) {
		return createCheckItem( waction, active, true);
	}

	private JMenuItem createCheckItem(WindowAction waction, boolean active, boolean showIcon) {

		// The CHECK icon is set after creation, replacing whatever icon createCheckMenuItem gave
		// the item.
		JMenuItem item = waction.createCheckMenuItem(false, showIcon);

		item.setSelected(active);
		item.setIcon(MenuIcons.CHECK);

		return item;
	}

	
	private boolean isTradingAllowed() {
		
		// The value is read from isSimplified on the first call only; later changes to the
		// parameters are not seen by this instance.
		if(tradingAllowed == null) 
			tradingAllowed = context.parameters().isSimplified();
		
		return tradingAllowed;
	}

	/**
	 * Shortcut method
	 * @return the chart actions of the context
	 */
	private ChartActions getActions() {
		return context.actions();
	}

	private static ClientContext getClient(){
		// All menus share the client-wide ClientContext singleton.
		return ClientContext.instance();
	}

	// accessors used by the menu actions in this package

	static ChartContext getContext(ChartPopupMenus menus) {
		return menus.context;
	}

	static int getIconWidth() {
		return ICON_WIDTH;
	}

	static int getIconHeight() {
		return ICON_HEIGHT;
	}

	static String getSelectLabel() {
		return SELECT_LABEL;
	}

	static String getRemoveAndDeleteLabel() {
		return REMOVE_AND_DELETE_LABEL;
	}

	static String getRemoveItemLabel() {
		return REMOVE_ITEM_LABEL;
	}
}
