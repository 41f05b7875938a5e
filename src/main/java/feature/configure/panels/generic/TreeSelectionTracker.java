/*
 * Reacts to selection changes in the configuration tree. A configuration node shows its page, but
 * a config tree node that is not selectable makes the old selection return. Moving onto a feature
 * node from any other node activates the main frame's feature selector, and moving from a feature
 * node to another kind of node deactivates it, so the last selected node is remembered between
 * events.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigurationNode;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.selector.FeatureNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class TreeSelectionTracker implements TreeSelectionListener
{
   /**
    * The node selected before this event, used to detect moves onto and off feature nodes; it
    * starts as null.
    */
   private Object lastSelected;

   final ConfigurationPanel panel;
   
   private TreeSelectionTracker(ConfigurationPanel param)
   {      
      panel = param;
   }

   public void valueChanged(TreeSelectionEvent aEvent)
   {
      TreePath aPath = aEvent.getNewLeadSelectionPath();

      // A cleared selection is ignored, and lastSelected keeps its value.
      if (aPath == null)
         return;
      
      Object aObj = aPath.getLastPathComponent();

      if ((aObj instanceof ConfigurationNode))
      {
         ConfigurationNode aNode = (ConfigurationNode) aObj;
         
         if (!(aNode instanceof ConfigTreeNode))
         {
            ConfigurationPanel.showPage(panel, aNode.getKey());
         }
         else {
            if (((ConfigTreeNode) aNode).isSelectable())
               ConfigurationPanel.showPage(panel, aNode.getKey());
            else
            {
               // Restoring the old path fires this listener again with that path, or with no lead
               // if the old path is null; returning here leaves lastSelected unchanged for the
               // rejected node.
               ConfigurationPanel.getTree(panel).setSelectionPath(aEvent.getOldLeadSelectionPath());
               return;
            }
         }
      }
      

      if ((aObj instanceof FeatureNode))
      {
         // The selector is activated only when coming from a non-feature node and only if it is
         // not already active; moves between feature nodes change nothing.
         if (!(this.lastSelected instanceof FeatureNode))
         {
            if (!ConfigurationPanel.getMainFrame().getFeatureSelector().isActive())
               ConfigurationPanel.getMainFrame().getFeatureSelector().activate();
         }

         this.lastSelected = aObj;
         
         return;
      }
      else if ((this.lastSelected instanceof FeatureNode))
      {
         // Leaving a feature node deactivates the selector without first checking whether it is
         // active.
         ConfigurationPanel.getMainFrame().getFeatureSelector().deactivate();
      }

      this.lastSelected = aObj;
   }

   TreeSelectionTracker(ConfigurationPanel param, ConfigurationPanelAccess aAccess)
   {
      this(param);
   }
}
