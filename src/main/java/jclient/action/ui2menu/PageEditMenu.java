/*
 * Builds the page Edit menu and exposes its items and page operations to other classes in the
 * package. buildMenu creates every action and item first, then adds them in groups divided by
 * separators, leaving out the mutual fund, paste and workspace items when the context's features
 * or permissions do not allow them. Every item except help is stored in a field whether or not it
 * was added, so the static getters return it either way. The static wrappers forward cut, ticker
 * copy and paste, row insertion and description display to the PageHost or to the context's
 * description service.
 */
package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import feature.mutualfundcomparison.MutualFundComparisonTags;
import feature.selector.SelectorCategory;
import feature.selector.SelectorEntry;
import feature.selector.SelectorHelper;

import jclient.CancelEvent;
import jclient.CancelSource;
import jclient.ClientContext;
import jclient.PageHost;
import jclient.action.MenuBase;
import jclient.action.SelectorAction;
import jclient.page.PageIcons;

import pelbetec.CancelAction;
import pelbetec.EditDividendsAction;
import pelbetec.EnterCusipAction;
import pelbetec.HotkeyMgr;
import pelbetec.InsertBlankRowAction;
import pelbetec.PageEditCopy;
import pelbetec.PageEditCut;
import pelbetec.PageEditPaste;
import pelbetec.ShowDescriptionAction;

import veldaren.MenuItemFactory;

import jutils.ActionMenuItem;

import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

public class PageEditMenu extends MenuBase {
   /**
    * All item fields stay null until buildMenu runs and are reassigned on each build.
    */
   private ActionMenuItem cutAction;
   private ActionMenuItem copyAction;
   private ActionMenuItem pasteAction;
   private ActionMenuItem insertRowAction;
   private ActionMenuItem cancelAction;
   private JMenuItem tickerItem;
   private ActionMenuItem showDescriptionAction;
   private JMenuItem enterCusipItem;
   private JMenuItem editDividendsItem;
   private JMenuItem copyItem;
   private JMenuItem pasteItem;
   private JMenuItem workspaceItem;
   private JMenuItem mutualFundItem;
   /**
    * Updater created with this menu; release calls its update before the base release.
    */
   private MenuUpdater helper;

   public PageEditMenu(PageHost host) {
      super(host, Tags.PAGE_EDIT);
      this.helper = new AccountSpecs(this);
   }

   @Override
   public boolean isTopLevelMenu() {
      return true;
   }

   @Override
   public void buildMenu() {
      super.buildMenu();
      ClientContext context = getContext();
      PageHost host = this.getPageHost();
      HotkeyMgr mgr = this.getHotkeyMgr();
      this.cutAction = createCutAction(host, mgr);
      // Later additions run only while the guard flags are null; enabled carries each feature or
      // permission check into the block after it.
      int[] guard = FileMenu.getGuardFlags();
      this.copyAction = createCopyAction(host, mgr);
      this.pasteAction = createPasteAction(host, mgr);
      this.insertRowAction = createInsertRowAction(host, mgr);
      this.cancelAction = createCancelAction(host, mgr);
      this.tickerItem = PageHost.createConfiguredMenuItem(Tags.TICKER, PageIcons.TICKER_ICON, false);
      this.copyItem = PageHost.createMenuItem(Tags.COPY_ITEM, PageIcons.COPY_ICON);
      this.mutualFundItem = PageHost.createMenuItem(MutualFundComparisonTags.getMenuTag(), PageIcons.MUTUAL_FUND_ICON);
      this.pasteItem = PageHost.createMenuItem(Tags.PASTE_ITEM, PageIcons.PASTE_ICON);
      this.showDescriptionAction = createShowDescriptionAction(context, host, mgr);
      this.enterCusipItem = createEnterCusipItem(context, mgr);
      this.editDividendsItem = createEditDividendsItem(context, mgr);
      this.workspaceItem = PageHost.createMenuItem(Tags.WORKSPACE, PageIcons.WORKSPACE_ICON);
      JMenuItem helpItem = PageHost.createHelpMenuItem(Tags.HELP, PageIcons.HELP_ICON);
      this.add(this.cutAction);
      this.add(this.copyAction);
      this.add(this.pasteAction);
      this.addSeparator();
      this.add(this.insertRowAction);
      this.add(this.cancelAction);
      this.addSeparator();
      this.add(this.tickerItem);
      this.addSeparator();
      this.add(this.copyItem);
      // The mutual fund comparison item is listed only when that feature is on.
      boolean enabled = context.getFeatures().isMutualFundComparisonEnabled();
      if (guard == null) {
         if (enabled) {
            this.add(this.mutualFundItem);
         }

         // The paste item depends on permission to take trading actions, not on a feature switch.
         enabled = context.getPermissions().allowsTradingAction();
      }

      if (guard == null) {
         if (enabled) {
            this.add(this.pasteItem);
         }

         this.addSeparator();
         this.add(this.showDescriptionAction);
         this.add(this.enterCusipItem);
         this.add(this.editDividendsItem);
         this.addSeparator();
         this.add(helpItem);
         if (guard != null) {
            return;
         }

         // The workspace item, with its own leading separator, comes last and only when the
         // feature allows it.
         enabled = getContext().getFeatures().isWorkspaceItemEnabled();
      }

      if (enabled) {
         this.addSeparator();
         this.add(this.workspaceItem);
      }

      // finishMenu comes after every add, including the optional workspace item.
      this.finishMenu();
   }

   public static JMenuItem createEnterCusipItem(ClientContext context, HotkeyMgr mgr) {
      return EnterCusipAction.INSTANCE.createLabeledMenuItem(mgr, Tags.ENTER_CUSIP, true);
   }

   /**
    * Selecting this item also fires a SelectorAction for the dividends category.
    */
   public static JMenuItem createEditDividendsItem(ClientContext context, HotkeyMgr mgr) {
      JMenuItem item = EditDividendsAction.INSTANCE.createLabeledMenuItem(mgr, Tags.EDIT_DIVIDENDS, true);
      item.addActionListener(new SelectorAction(context, SelectorCategory.DIVIDENDS));
      return item;
   }

   /**
    * Each factory pairs its action with the hotkey manager and the matching action class, for
    * example QuoteService with ShowDescriptionAction.
    */
   public static MenuItemFactory createShowDescriptionAction(ClientContext context, PageHost container, HotkeyMgr mgr) {
      QuoteService action = new QuoteService(Tags.SHOW_DESCRIPTION, context, container);
      return new MenuItemFactory(action, mgr, ShowDescriptionAction.class);
   }

   public static MenuItemFactory createCancelAction(PageHost host, HotkeyMgr mgr) {
      PercentLookup action = new PercentLookup(Tags.CANCEL);
      return new MenuItemFactory(action, mgr, CancelAction.class);
   }

   public static MenuItemFactory createInsertRowAction(PageHost host, HotkeyMgr mgr) {
      RendererTooltipGenerator action = new RendererTooltipGenerator(Tags.INSERT_ROW, host);
      return new MenuItemFactory(action, mgr, InsertBlankRowAction.class);
   }

   public static MenuItemFactory createPasteAction(PageHost host, HotkeyMgr mgr) {
      corpEventsKey action = new corpEventsKey(Tags.PAGE_PASTE, host);
      return new MenuItemFactory(action, mgr, PageEditPaste.class);
   }

   public static MenuItemFactory createCopyAction(PageHost host, HotkeyMgr mgr) {
      holidaysKey action = new holidaysKey(Tags.PAGE_COPY, host);
      return new MenuItemFactory(action, mgr, PageEditCopy.class);
   }

   /**
    * Cut, copy and paste each bind a host-specific action to the matching PageEdit class.
    */
   public static MenuItemFactory createCutAction(PageHost host, HotkeyMgr mgr) {
      DefinitionSource action = new DefinitionSource(Tags.CUT, host);
      return new MenuItemFactory(action, mgr, PageEditCut.class);
   }

   @Override
   public void release() {
      // The helper update runs before the base release.
      this.helper.update();
      super.release();
   }

   /**
    * Cut reaches the host as a cancel event tagged CUT that wraps the original action event.
    */
   public static void cut(PageHost host, ActionEvent event) {
      host.onCancel(new CancelEvent(event, CancelSource.CancelTag.CUT));
   }

   private static void copyPageTicker(PageHost host) {
      host.onPageTickerEditCopy();
   }

   private static void pastePageTicker(PageHost host) {
      host.onPageTickerEditPaste();
   }

   private static void insertRow(PageHost host) {
      host.onInsertRow();
   }

   /**
    * Shows the description of the container's selected item for the account of the current
    * session.
    */
   private static void showDescription(ClientContext context, ActivatableContainer container) {
      context.getServices().getDescriptionService().show(context.getSession().getAccount(), container.getSelectedItem());
   }

   @Override
   public void handleSelection(SelectorHelper selection) {
      this.getSelectionDispatcher().dispatch(this, selection);
   }

   /**
    * These static getters let other classes in this package reach the menu's items; each returns
    * null until buildMenu has run.
    */
   static ActionMenuItem getCutAction(PageEditMenu menu) {
      return menu.cutAction;
   }

   static ActionMenuItem getCopyAction(PageEditMenu menu) {
      return menu.copyAction;
   }

   static ActionMenuItem getPasteAction(PageEditMenu menu) {
      return menu.pasteAction;
   }

   static ActionMenuItem getInsertRowAction(PageEditMenu menu) {
      return menu.insertRowAction;
   }

   static ActionMenuItem getCancelAction(PageEditMenu menu) {
      return menu.cancelAction;
   }

   static JMenuItem getTickerItem(PageEditMenu menu) {
      return menu.tickerItem;
   }

   static JMenuItem getCopyItem(PageEditMenu menu) {
      return menu.copyItem;
   }

   static JMenuItem getPasteItem(PageEditMenu menu) {
      return menu.pasteItem;
   }

   static ActionMenuItem getShowDescriptionAction(PageEditMenu menu) {
      return menu.showDescriptionAction;
   }

   static JMenuItem getEnterCusipItem(PageEditMenu menu) {
      return menu.enterCusipItem;
   }

   static JMenuItem getEditDividendsItem(PageEditMenu menu) {
      return menu.editDividendsItem;
   }

   static JMenuItem getWorkspaceItem(PageEditMenu menu) {
      return menu.workspaceItem;
   }

   static JMenuItem getMutualFundItem(PageEditMenu menu) {
      return menu.mutualFundItem;
   }

   static void showDescriptionFor(ClientContext context, ActivatableContainer container) {
      showDescription(context, container);
   }

   /**
    * The selector entry is used as the container, so its selected item is the one described.
    */
   static void showSelectionDescription(ClientContext context, SelectorEntry entry) {
      showDescription(context, entry);
   }

   static void insertRowFor(PageHost host) {
      insertRow(host);
   }

   static void pastePageTickerFor(PageHost host) {
      pastePageTicker(host);
   }

   static void copyPageTickerFor(PageHost host) {
      copyPageTicker(host);
   }

   /**
    * These static accessors all return the same inherited context.
    */
   static ClientContext currentContext() {
      return getContext();
   }

   static ClientContext activeContext() {
      return getContext();
   }

   static ClientContext clientContext() {
      return getContext();
   }

   static ClientContext sharedContext() {
      return getContext();
   }

   static ClientContext menuContext() {
      return getContext();
   }
}
