/*
 * Builds a sectioned variant of the File menu, replacing the inherited item list with workspace,
 * tools and settings groups under headers plus an advanced-order item. It reuses FileMenu's
 * helpers (mode switch, workspaces, templates, auto-restart, named window item), and FileMenu
 * keeps the state for all of them. buildMenuItems runs inside FileMenu.buildMenu, between
 * MenuBase's setup and finishMenu, so entries appear in the order they are added here. release
 * refreshes the inherited items first, then resets the advanced-order item's visibility.
 */
package jclient.action.ui2menu;

import javax.swing.JMenuItem;

import jclient.PageHost;
import jclient.action.ActionRegistry;
import jclient.page.IconFactory;
import jclient.page.PageIcons;
import jclient.readonly.ReadOnlyState;

import pelbetec.ShowAdvancedOrderManagement;

import veldaren.menu.MenuLabels;

import trader.action.ActionBase;
import trader.common.tag.Tags;

import twslaunch.autorestart.AutoRestart;
import twslaunch.autorestart.AutoRestartType;

public class AdvancedFileMenu extends FileMenu {
   /**
    * Null until buildAdvancedMenu runs; release skips the visibility update while it is null.
    */
   private JMenuItem advancedOrderItem;

   public AdvancedFileMenu(PageHost host, ActionRegistry registry) {
      super(host, registry);
   }

   /**
    * Replaces FileMenu's standard item list entirely rather than appending to it.
    */
   @Override
   protected void buildMenuItems() {
      this.buildAdvancedMenu();
   }

   private void buildAdvancedMenu() {
      ActionBase settingsAction = createSettingsAction();
      ActionBase optionsAction = createOptionsAction();
      // The conditional steps run only while the guard flags are null; the local state int carries
      // each condition (1 true, 0 false) into the block after it and finally holds the container
      // count.
      int[] guard = FileMenu.getGuardFlags();
      ActionBase logoutAction = createLogoutAction();
      ActionBase exitAction = createExitAction();
      JMenuItem chartItem = createOpenChartItem(getContext(), this.getHotkeyMgr());
      JMenuItem helpItem = PageHost.createHelpMenuItem(Tags.HELP, PageIcons.HELP_ICON);
      int state = ReadOnlyState.isActive() ? 1 : 0;
      if (guard == null) {
         if (state != 0) {
            // The section label goes in through addComponent, so it becomes the recorded custom
            // component that removeCustomItems later takes out along with the mode switch.
            this.addComponent(MenuLabels.createLabel(Tags.ADVANCED_TAG.getText()));
            this.addModeSwitch();
         }

         this.addHeader(Tags.WORKSPACE_SECTION);
         this.add(this.getTradingModeAction(getContext()));
         this.add(this.getWorkspacesMenu());
         state = getContext().getSettings().isWorkspaceTemplatesEnabled() ? 1 : 0;
      }

      if (guard == null) {
         if (state != 0) {
            this.addWorkspaceTemplates();
         }

         // The stock label is replaced by one formatted with IconFactory's display name, and the
         // icon is removed.
         this.advancedOrderItem = this.add(ShowAdvancedOrderManagement.INSTANCE.createPlainMenuItem(this.getHotkeyMgr()));
         this.advancedOrderItem.setText(Tags.ADVANCED_ORDER.format(new String[]{IconFactory.getDisplayName()}));
         this.advancedOrderItem.setIcon(null);
         this.addAutoRestartItem();
         this.addHeader(Tags.TOOLS_SECTION);
         this.add(helpItem);
         this.add(new JournalNoteList());
         this.add(chartItem);
         state = AutoRestart.isEnabled(AutoRestartType.ON_DEMAND) ? 1 : 0;
      }

      // On the null-guard path the Settings header is added on both branches, while
      // SimpleActionItem is added only when on-demand auto-restart is enabled and the session is
      // not restricted.
      if (guard == null) {
         if (state != 0) {
            state = getContext().isRestrictedMode() ? 1 : 0;
            if (guard == null) {
               if (state == 0) {
                  this.add(new SimpleActionItem());
               }

               this.addHeader(Tags.SETTINGS_SECTION);
               state = getContext().isRestrictedMode() ? 1 : 0;
            }
         } else {
            this.addHeader(Tags.SETTINGS_SECTION);
            state = getContext().isRestrictedMode() ? 1 : 0;
         }
      }

      // Restricted mode leaves out Settings and Options; otherwise Settings is disabled while an
      // auto-restart is pending, so a pending restart gives enabled false.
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

      // The window item appears only with two or more containers; createNamedItemAlias also stores
      // it, so FileMenu.release enables or disables it as the count changes.
      if (state > 1) {
         this.addAction(this.createNamedItemAlias(IconFactory.useAlternateLabels() ? Tags.WINDOW_ITEM_ALTERNATE : Tags.WINDOW_ITEM));
      }

      // Logout and Exit are added in every case, whatever the guard flags or conditions.
      this.addAction(logoutAction);
      this.addAction(exitAction);
   }

   @Override
   public void release() {
      int[] guard = FileMenu.getGuardFlags();
      // super.release runs first, so the mode label, workspaces list and window item are current
      // before the advanced-order item's visibility is reset from ShowAdvancedOrderManagement.
      super.release();
      JMenuItem item = this.advancedOrderItem;
      if (guard == null) {
         if (item == null) {
            return;
         }

         item = this.advancedOrderItem;
      }

      item.setVisible(ShowAdvancedOrderManagement.isMenuItemVisible());
   }
}
