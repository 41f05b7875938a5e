/*
 * Builds a reduced File menu with workspace and tools sections, replacing FileMenu's item list
 * through the buildMenuItems hook and reusing its helpers for the trading mode, workspaces,
 * templates and auto-restart items. Unlike the other File menus it has no logout, settings or
 * options entries, and it adds the window item without checking the container count.
 */
package jclient.action.ui2menu;

import javax.swing.JMenuItem;

import feature.selector.SelectorCategory;

import jclient.PageHost;
import jclient.action.ActionRegistry;
import jclient.page.PageIcons;

import trader.action.ActionBase;
import trader.common.tag.Tags;

import twslaunch.autorestart.AutoRestart;
import twslaunch.autorestart.AutoRestartType;

public class SimpleFileMenu extends FileMenu {
   public SimpleFileMenu(PageHost host, ActionRegistry registry) {
      super(host, registry);
   }

   @Override
   protected void buildMenuItems() {
      this.buildSimpleMenu();
   }

   protected void buildSimpleMenu() {
      ActionBase placeholderAction = createPlaceholderAction();
      // The conditional steps below run only while the guard flags are null.
      int[] guard = FileMenu.getGuardFlags();
      ActionBase exitAction = createExitAction();
      JMenuItem chartItem = createOpenChartItem(getContext(), this.getHotkeyMgr());
      JMenuItem helpItem = PageHost.createHelpMenuItem(Tags.HELP, PageIcons.HELP_ICON);
      this.addHeader(Tags.WORKSPACE_SECTION);
      this.add(this.getTradingModeAction(getContext()));
      this.add(this.getWorkspacesMenu());
      boolean enabled = getContext().getFeatures().isWorkspaceTemplatesEnabled();
      if (guard == null) {
         if (enabled) {
            this.addWorkspaceTemplates();
         }

         this.addAutoRestartItem();
         this.addHeader(Tags.TOOLS_SECTION);
         this.add(chartItem);
         this.addSeparator();
         // The placeholder action is added only when the selector registry has no entry under the
         // file placeholder key.
         enabled = getContext().getSelectorSupport().getRegistry().contains(SelectorCategory.FILE_PLACEHOLDER.getKey());
      }

      if (guard == null) {
         if (!enabled) {
            this.addAction(placeholderAction);
         }

         this.add(helpItem);
         this.add(new JournalNoteList());
         if (guard != null) {
            return;
         }

         enabled = AutoRestart.isEnabled(AutoRestartType.ON_DEMAND);
      }

      // SimpleActionItem needs both on-demand auto-restart and an unrestricted session.
      if (enabled && !getContext().isRestrictedMode()) {
         this.add(new SimpleActionItem());
      }

      this.addSeparator();
      // Added regardless of container count; FileMenu.release still enables it only when more than
      // one container exists.
      this.addAction(this.createNamedItemAlias(Tags.WINDOW_ITEM));
      this.addAction(exitAction);
   }
}
