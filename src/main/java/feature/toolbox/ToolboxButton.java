package feature.toolbox;

import jclient.page.Page;

import jtoolbar.ToolbarMenuEntry;
import jtoolbar.ToolbarBase;
import jtoolbar.ToolbarItemBase;

import trader.common.ContextKey;
import trader.tab.PageTracker;

/**
 * The toolbox entry of the main toolbar: a toolbar button whose drop-down lists the tools, and
 * which opens the toolbox page when it has one.
 */
public class ToolboxButton extends ToolbarItemBase {

   /** A toolbox that opens its page; the tools drop down from the arrow. */
   public ToolboxButton(ToolbarBase toolbar, PageTracker tab, ContextKey icon, String label, String toolTip,
         ToolbarMenuEntry[] tools, Page page) {
      super(toolbar, tab, icon, label, toolTip, tools, page);
   }

   /** A toolbox without a page: the button itself opens the list of tools. */
   public ToolboxButton(ToolbarBase toolbar, PageTracker tab, ContextKey icon, String label, String toolTip,
         ToolbarMenuEntry[] tools) {
      super(toolbar, tab, icon, label, toolTip, tools);
   }
}
