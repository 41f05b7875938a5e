/*
 * Keeps the panel's set of expanded node keys in step with the tree. Expanding a configuration
 * node adds its key and collapsing removes it. The root can never be collapsed, and nodes of other
 * types leave the set untouched.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigurationNode;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

final class TreeExpansionTracker implements TreeWillExpandListener
{
   final ConfigurationPanel panel;
   
   private TreeExpansionTracker(ConfigurationPanel param)
   {      
      panel = param;
   }

   public void treeWillExpand(TreeExpansionEvent aEvent) throws ExpandVetoException
   {
      TreePath aPath = aEvent.getPath();

      Object aObj = aPath.getLastPathComponent();

      if ((aObj instanceof ConfigurationNode))
      {
         ConfigurationNode aNode = (ConfigurationNode) aObj;

         // The key is added before the expansion happens, so it stays recorded even if a later
         // listener vetoes the expansion.
         ConfigurationPanel.getExpandedKeys(panel).add(aNode.getKey());
      }
   }

   public void treeWillCollapse(TreeExpansionEvent aEvent) throws ExpandVetoException
   {
      TreePath aPath = aEvent.getPath();

      Object aObj = aPath.getLastPathComponent();

      if ((aObj instanceof ConfigurationNode) && ConfigurationPanel.getRootNode(panel) != aObj)
      {
         ConfigurationNode aNode = (ConfigurationNode) aObj;

         // The root is skipped here, since its collapse is vetoed below and its key
         // must stay in the expanded set.
         ConfigurationPanel.getExpandedKeys(panel).remove(aNode.getKey());
      }

      // The identity check means only the exact root instance is protected, and it runs after
      // removal so that every other node collapses normally.
      if (ConfigurationPanel.getRootNode(panel) == aObj)
         throw new ExpandVetoException(aEvent, "This tree can not be collapsed");
   }

   /**
    * The access argument is not used; construction goes through the private constructor.
    */
   TreeExpansionTracker(ConfigurationPanel param, ConfigurationPanelAccess aAccess)
   {
      this(param);
   }
}
