/*
 * Builds and maintains the top-level File menu. buildMenu calls the overridable buildMenuItems
 * hook between MenuBase's setup and finishMenu; subclasses replace that hook but reuse the helpers
 * here, which create the trading-mode, workspaces, auto-restart and mode-switch items once and
 * keep them in fields. release brings those items up to date: the trading-mode label follows the
 * enclosing desktop, the workspaces menu is refreshed and the window item is enabled only with
 * more than one container. A read-only listener, registered only when read-only mode is active at
 * construction, is dropped when removeCustomItems takes the mode switch and custom component out.
 */
package jclient.action.ui2menu;

import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import feature.desktop.Desktop;
import feature.desktop.DesktopHost;
import feature.selector.SelectorCategory;
import feature.selector.SelectorHelper;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.PageHost;
import jclient.action.ActionRegistry;
import jclient.action.MenuBase;
import jclient.action.MenuItemBuilder;
import jclient.action.SelectorAction;
import jclient.readonly.ReadOnlyState;

import pelbetec.HotkeyMgr;
import pelbetec.OpenChart;
import pelbetec.OpenContainerAction;
import pelbetec.OpenWorkspaceTemplateAction;
import pelbetec.RowSorter;
import pelbetec.SimpleRowSorter;

import veldaren.TemplateMenu;
import veldaren.WorkspaceMenu;
import veldaren.menu.MenuLabels;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.action.TicketActionAdapter;
import trader.common.ContextKey;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.workspace.predefined.bundle.WorkspaceBundles;
import trader.workspace.predefined.bundle.WorkspaceTemplate;

import twslaunch.autorestart.AutoRestart;
import twslaunch.autorestart.AutoRestartType;
import twslaunch.jclient.readonly.ReadOnlyListener;

public class FileMenu extends MenuBase {
   /**
    * Source of the FileSubMenu instance that buildFileItems places near the top of the menu.
    */
   private final ActionRegistry registry;
   /**
    * The most recent item from createNamedItem; release enables it only when more than one
    * container exists.
    */
   private ActionBase workspaceItem;
   private ActionBase tradingModeItem;
   private ActionBase autoRestartItem;
   private WorkspaceMenu workspacesMenu;
   private RowSorter workspaceMenuProvider;
   /**
    * Created on demand by addModeSwitch and cleared by removeCustomItems, so a later addModeSwitch
    * builds a new one.
    */
   private JMenuItem modeSwitchItem;
   /**
    * Only the last component passed to addComponent is kept here, and only that one is removed by
    * removeCustomItems.
    */
   private JComponent customComponent;
   private ReadOnlyListener readOnlyListener;
   /**
    * Static, so one value governs every FileMenu, its subclasses and PageEditMenu, which all read
    * it through getGuardFlags.
    */
   private static int[] flags;

   public FileMenu(PageHost host, ActionRegistry registry) {
      super(host, Tags.FILE);
      int[] guard = getGuardFlags();
      // The listener object is always created, but it is registered only if read-only mode is
      // already active; removeCustomItems unregisters it on every path.
      this.readOnlyListener = new Flags(this);
      this.registry = registry;
      if (guard == null) {
         if (ReadOnlyState.isActive()) {
            ReadOnlyState.addListener(this.readOnlyListener);
         }

         getContext().getEventSource().addListener(new AccessMarkerB(this));
      }
   }

   /**
    * Returns the desktop of the window holding this menu, or null when the menu has no window
    * ancestor or that window is not a DesktopHost.
    */
   private Desktop findDesktop() {
      int[] guard = getGuardFlags();
      Window ancestor = SwingUtilities.getWindowAncestor(this);
      Window window = ancestor;
      if (guard == null) {
         if (!(window instanceof DesktopHost)) {
            return null;
         }

         window = ancestor;
      }

      return ((DesktopHost) window).getDesktop();
   }

   @Override
   public boolean isTopLevelMenu() {
      return true;
   }

   @Override
   public void release() {
      // Brings the trading-mode label into line with the desktop before the other items are
      // updated.
      this.updateModeLabel();
      int[] guard = getGuardFlags();
      FileMenu menu = this;
      if (guard == null) {
         if (menu.workspacesMenu != null) {
            this.workspacesMenu.refresh();
         }

         menu = this;
      }

      if (guard == null) {
         if (menu.workspaceItem != null) {
            ActionBase item = this.workspaceItem;
            // For example, one container leaves count at 0 and disables the window item; three
            // containers give 1 and enable it.
            int count = getContext().getServices().getContainers().count();
            if (guard == null) {
               count = count > 1 ? 1 : 0;
            }

            item.setEnabled(count != 0);
         }

         this.updateItems();
         menu = this;
      }

      // MenuBase.release runs last, after this menu's own items are current.
      super.release();
   }

   @Override
   public void buildMenu() {
      // Order matters: the base setup runs before any item is added, and finishMenu runs only
      // after the hook has added all of them.
      super.buildMenu();
      this.buildMenuItems();
      this.finishMenu();
   }

   /**
    * Hook that subclasses override to supply a different item list; this version builds the
    * standard one.
    */
   protected void buildMenuItems() {
      this.buildFileItems();
   }

   private void buildFileItems() {
      int[] guard = getGuardFlags();
      // The sub-menu is looked up by its class in the registry passed to the constructor.
      FileSubMenu subMenu = this.registry.get(FileSubMenu.class);
      ActionBase printAction = createPrintAction();
      ActionBase settingsAction = createSettingsAction();
      ActionBase optionsAction = createOptionsAction();
      ActionBase logoutAction = createLogoutAction();
      ActionBase exitAction = createExitAction();
      JMenuItem chartItem = createOpenChartItem(getContext(), this.getHotkeyMgr());
      // state holds each condition as 1 or 0 for the block that follows, and finally the container
      // count.
      int state = ReadOnlyState.isActive() ? 1 : 0;
      if (guard == null) {
         if (state != 0) {
            this.addModeSwitch();
            // The separator goes through addComponent, so it is removed together with the mode
            // switch.
            this.addComponent(new JPopupMenu.Separator());
         }

         this.add(subMenu);
         this.addSeparator();
         // This class reads the template switch from getFeatures, whereas AdvancedFileMenu reads
         // it from getSettings.
         state = getContext().getFeatures().isWorkspaceTemplatesEnabled() ? 1 : 0;
      }

      if (guard == null) {
         if (state != 0) {
            this.addWorkspaceTemplates();
         }

         this.addAutoRestartItem();
         this.add(new JournalNoteList());
         this.add(chartItem);
         state = AutoRestart.isEnabled(AutoRestartType.ON_DEMAND) ? 1 : 0;
      }

      // SimpleActionItem is added only when on-demand auto-restart is enabled and the session is
      // not restricted; the print group between separators is added either way.
      checks: {
         if (guard == null) {
            if (state != 0) {
               state = getContext().isRestrictedMode() ? 1 : 0;
               if (guard != null) {
                  break checks;
               }

               if (state == 0) {
                  this.add(new SimpleActionItem());
               }
            }

            this.addSeparator();
            this.addAction(printAction);
            this.addSeparator();
            state = getContext().isRestrictedMode() ? 1 : 0;
         }
      }

      // Restricted mode omits Settings and Options; otherwise Settings is disabled while an
      // auto-restart is pending.
      if (guard == null) {
         if (state == 0) {
            boolean enabled = AutoRestart.isRestartPending();
            if (guard == null) {
               enabled = !enabled;
            }

            settingsAction.setEnabled(enabled);
            this.addAction(settingsAction);
            this.addAction(optionsAction);
         }

         state = getContext().getServices().getContainers().count();
      }

      // With fewer than two containers no multi-window item is added, so on a fresh menu
      // workspaceItem stays null and release leaves it alone.
      if (state > 1) {
         this.addAction(this.createNamedItemAlias(Tags.MULTI_WINDOW_ITEM));
      }

      this.addAction(logoutAction);
      this.addAction(exitAction);
   }

   /**
    * Records the component so removeCustomItems can take it out again; a second call replaces the
    * record, so only the latest component is removed later.
    */
   protected void addComponent(JComponent component) {
      this.customComponent = component;
      this.add(component);
   }

   /**
    * Reuses one mode-switch item across calls and creates it only when none exists, such as on
    * first use or after removeCustomItems.
    */
   protected void addModeSwitch() {
      int[] guard = getGuardFlags();
      JMenuItem item = this.modeSwitchItem;
      if (guard == null) {
         if (item == null) {
            this.modeSwitchItem = createModeSwitchAction().toMenuItem();
         }

         this.add(this.modeSwitchItem);
      }
   }

   /**
    * Undoes the read-only additions: removes the mode switch and the recorded custom component,
    * clears both fields and unregisters the read-only listener; other classes reach it through
    * closeMenu.
    */
   private void removeCustomItems() {
      int[] guard = getGuardFlags();
      JComponent component = this.modeSwitchItem;
      FileMenu menu;
      if (guard == null) {
         if (component != null) {
            this.remove(this.modeSwitchItem);
            this.modeSwitchItem = null;
         }

         menu = this;
         if (guard != null) {
            ReadOnlyState.removeListener(menu.readOnlyListener);
            return;
         }

         component = menu.customComponent;
      }

      if (component != null) {
         this.remove(this.customComponent);
         this.customComponent = null;
      }

      menu = this;
      ReadOnlyState.removeListener(menu.readOnlyListener);
   }

   /**
    * SimpleFileMenu adds this action only when the selector registry has no entry under the file
    * placeholder key.
    */
   public static ActionBase createPlaceholderAction() {
      return new ClearAction(Tags.PLACEHOLDER);
   }

   public ActionBase createNamedItemAlias(Tag tag) {
      return this.createNamedItem(tag.getText());
   }

   /**
    * Each call replaces workspaceItem, so release only manages the latest named item.
    */
   private ActionBase createNamedItem(String label) {
      this.workspaceItem = new ExpirationKey(this, label);
      return this.workspaceItem;
   }

   /**
    * These factories build a new action on every call, so separately built menus never share one
    * instance.
    */
   public static ActionBase createExitAction() {
      return new NameMatchPredicate(new Tag("Exit"));
   }

   public static ActionBase createSettingsAction() {
      return new AccessPredicate(Tags.SETTINGS);
   }

   public static ActionBase createOptionsAction() {
      return new ParentPredicate(Tags.OPTIONS);
   }

   public static ActionBase createLogoutAction() {
      return new DestinationTreeModel(Tags.LOGOUT);
   }

   public static ActionBase createPrintAction() {
      return new PrintTextAction(new Tag("Print_Txt"));
   }

   /**
    * Builds the workspaces menu once, using RowSorter when RowSorter.isAvailable() and
    * SimpleRowSorter otherwise, then refreshes it on every call before returning it.
    */
   public JMenu getWorkspacesMenu() {
      int[] guard = getGuardFlags();
      WorkspaceMenu menu = this.workspacesMenu;
      if (guard == null) {
         if (menu == null) {
            this.workspaceMenuProvider = RowSorter.isAvailable() ? RowSorter.create("") : new SimpleRowSorter("");
            this.workspacesMenu = WorkspaceMenu.create(Tags.WORKSPACES, this.workspaceMenuProvider);
         }

         this.workspacesMenu.refresh();
         menu = this.workspacesMenu;
      }

      return menu;
   }

   /**
    * With at least one template, adds a TemplateMenu holding a container item, an actions label
    * and one item per template; with none, adds only a flat container item titled as the templates
    * entry. For example, three templates give a submenu of five entries.
    */
   public void addWorkspaceTemplates() {
      int[] guard = getGuardFlags();
      WorkspaceTemplate[] templates = WorkspaceBundles.getInstance().getTemplates();
      if (templates.length > 0) {
         TemplateMenu templateMenu = new TemplateMenu(Tags.WORKSPACE_TEMPLATES, ApplicationMode.FINANCIAL_DATA);
         templateMenu.add(createContainerItem(getContext(), Tags.WORKSPACE_ITEM));
         templateMenu.add(MenuLabels.createLabel(Tags.WORKSPACE_ACTIONS.getText()));
         ClientContext context = getContext();
         int count = templates.length;
         int index = 0;

         while (true) {
            if (index < count) {
               WorkspaceTemplate template = templates[index];
               ContextKey key = template.getContextKey();
               Tag title = template.getTitle();
               // Each template item carries two actions that differ only in the boolean passed to
               // OpenWorkspaceTemplateAction, and MenuItemBuilder receives both with the title and
               // icon.
               TicketActionAdapter openAction = new TicketActionAdapter(
                  context.getActionContext(), new OpenWorkspaceTemplateAction(template, true), title, key
               );
               TicketActionAdapter alternateAction = new TicketActionAdapter(
                  context.getActionContext(), new OpenWorkspaceTemplateAction(template, false), title, key
               );
               if (guard == null) {
                  Icon icon;
                  if (guard == null) {
                     // A template without a context key gets no icon instead of calling getIcon on
                     // null.
                     if (key == null) {
                        icon = null;
                     } else {
                        icon = key.getIcon();
                     }
                  } else {
                     icon = key.getIcon();
                  }

                  JMenuItem templateItem = MenuItemBuilder.build(title, icon, openAction, alternateAction, true);
                  templateMenu.add(templateItem);
                  // One updater is registered per template item, binding that item to its
                  // template.
                  this.addUpdater(new TemplateItemAction(this, templateItem, template));
                  index++;
                  if (guard == null) {
                     continue;
                  }

                  this.add(templateMenu);
               }
            } else {
               // The submenu is added once, after the last template, and the method returns so the
               // flat fallback item is not added as well.
               this.add(templateMenu);
            }

            if (guard != null) {
               break;
            }

            return;
         }
      }

      this.add(createContainerItem(getContext(), Tags.WORKSPACE_TEMPLATES));
   }

   private static JMenuItem createContainerItem(ClientContext context, Tag title) {
      return new TicketActionAdapter(context.getActionContext(), new OpenContainerAction(), title).toMenuItem();
   }

   /**
    * Created once with the ON tag and relabelled at once by updateModeLabel to match the current
    * desktop; later calls return the same action.
    */
   public ActionBase getTradingModeAction(ClientContext context) {
      int[] guard = getGuardFlags();
      ActionBase item = this.tradingModeItem;
      if (guard == null) {
         if (item == null) {
            this.tradingModeItem = new ButtonActionHandler(this, Tags.TRADING_MODE_ON);
            this.updateModeLabel();
         }

         item = this.tradingModeItem;
      }

      return item;
   }

   /**
    * Creates the auto-restart action once, but adds it and registers a fresh
    * AutoRestartItemUpdater on every call, bound to the menu item that add returns.
    */
   void addAutoRestartItem() {
      int[] guard = getGuardFlags();
      FileMenu menu = this;
      if (guard == null) {
         if (menu.autoRestartItem == null) {
            this.autoRestartItem = new OptionContract2(this, Tags.AUTO_RESTART, true);
         }

         menu = this;
      }

      menu.addUpdater(new AutoRestartItemUpdater(this, this.add(this.autoRestartItem)));
   }

   /**
    * Does nothing until getTradingModeAction has created the item.
    */
   private void updateModeLabel() {
      int[] guard = getGuardFlags();
      ActionBase item = this.tradingModeItem;
      if (guard == null) {
         if (item == null) {
            return;
         }

         item = this.tradingModeItem;
      }

      String currentLabel = item.getLabel();
      Desktop desktop = this.findDesktop();
      String label;
      resolve: {
         if (guard == null) {
            // A menu with no desktop shows the trading-mode-off label.
            if (desktop == null) {
               label = Tags.TRADING_MODE_OFF.getText();
               break resolve;
            }
         }

         if (desktop.isTradingMode()) {
            label = Tags.TRADING_MODE_ON.getText();
         } else {
            label = Tags.TRADING_MODE_OFF.getText();
         }
      }

      // The label is set and the menu repainted only when the text actually changes.
      if (guard == null) {
         if (StringUtils.equal(currentLabel, label)) {
            return;
         }

         this.tradingModeItem.setLabel(label);
      }

      this.repaint();
   }

   /**
    * Besides the chart action itself, each click on this item also fires a SelectorAction for the
    * chart category.
    */
   public static JMenuItem createOpenChartItem(ClientContext context, HotkeyMgr mgr) {
      JMenuItem item = OpenChart.INSTANCE.createMenuItem(mgr, true);
      item.addActionListener(new SelectorAction(context, SelectorCategory.CHART));
      return item;
   }

   public static ActionBase createModeSwitchAction() {
      return new ModeSwitchAction(Tags.MODE_SWITCH);
   }

   @Override
   public void handleSelection(SelectorHelper selection) {
      // Selection handling goes to MenuBase's dispatcher with this menu as the source.
      this.getSelectionDispatcher().dispatch(this, selection);
   }

   /**
    * These package-level statics give other classes in this package access to private members and
    * the inherited context.
    */
   static void closeMenu(FileMenu menu) {
      menu.removeCustomItems();
   }

   static Desktop getDesktopFor(FileMenu menu) {
      return menu.findDesktop();
   }

   static ClientContext getAppContextForPanel() {
      return getContext();
   }

   /**
    * Replaces the shared flags for every menu at once; each builder reads them at the start of
    * every call, so a change applies to menus built or released afterward.
    */
   public static void setGuardFlags(int[] guardFlags) {
      flags = guardFlags;
   }

   // Consulted by the menu builders; null on the normal path.
   public static int[] getGuardFlags() {
      return flags;
   }

   static {
      if (getGuardFlags() != null) {
         setGuardFlags(new int[3]);
      }
   }
}
