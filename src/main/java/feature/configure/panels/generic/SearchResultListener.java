/*
 * Links a running search to the configuration tree. Each hit is reduced to its tree node, either
 * directly from a tree locator or from the tree locator part of an indexed target, and the set of
 * nodes is handed to the search panel before a repaint task is queued. A wait dialog is shown or
 * hidden with the searching state. Progress updates restart a delayed task. The static getters
 * expose the tree, label, dialog and last percent to other classes in the package.
 */
package feature.configure.panels.generic;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import feature.search.ProgressListener;
import feature.search.SearchListener;
import feature.search.SearchQuery;
import feature.search.SearchResults;
import feature.search.SearchTarget;
import feature.search.local.LocalHit;
import feature.search.local.locator.IndexedTarget;
import feature.search.local.locator.TreeLocator;
import jutils.StringUtils;
import jutils.thread.DelayedTask;
import trader.action.ActionBase;
import trader.common.tag.Tags;

class SearchResultListener implements SearchListener, ProgressListener
{
   private final JTree tree;
   private final String label;
   private final IndexWaitDialog dialog;
   private final DelayedTask scheduler;
   /**
    * Last whole percent seen, 0 to 100 for inputs from 0.0 to 1.0; it starts at 0, so a first
    * progress of 0.0 does not restart the scheduler.
    */
   private int lastPercent;
   private final ActionBase cancelAction;
   final SearchPanel panel;

   private SearchResultListener(SearchPanel param, JTree aTree, String aLabel)
   {
      panel = param;
      // Progress changes restart this scheduler instead of acting directly; its task is given this
      // listener.
      scheduler = DelayedTask.create(300, new SearchProgressTask(this));
      cancelAction = new DefinitionSource(this, Tags.CANCEL);
      tree = aTree;
      label = aLabel;
      // The tree's window must be a JDialog, or this cast fails; the wait dialog is parented to
      // it.
      JDialog aParent = (JDialog) SwingUtilities.getWindowAncestor(aTree);
      dialog = new IndexWaitDialog(aParent, cancelAction);
   }

   @Override
   public void searchStarted(SearchQuery aPattern)
   {
   }

   @Override
   public void resultsFound(SearchQuery aPattern, SearchResults aSite, int aMaxSites)
   {
      int aSize = aSite.size();
            
      // A set, so a node hit several times in one result batch is passed on once.
      Set aNodes = new HashSet<>(); 
            
      for(int i=0;i<aSize;i++)
      {
         // Every result is taken to be a LocalHit; any other type fails the cast.
         LocalHit aSearch = (LocalHit) aSite.get(i);
         SearchTarget aHit = aSearch.getLocation().getTarget();
         
         if (aHit instanceof TreeLocator)
            aNodes.add( ((TreeLocator) aHit).getNode() );
         else if (aHit instanceof IndexedTarget) 
         {
            TreeLocator aTree = ((IndexedTarget) aHit).getPart(TreeLocator.class);
                         
            // An indexed target with no tree locator part adds nothing.
            if (aTree != null)
               aNodes.add(aTree.getNode());
         }
      }

      SearchPanel.showMatches(panel, aNodes);
      
      StringUtils.runLater(new SearchTreeRepaintTask(this));
   }
          
   @Override
   public void setSearching(boolean aSearching)
   {
      if (aSearching) 
         dialog.showDialog();
      else 
         dialog.hideDialog();
   }

   @Override
   public void searchProgress(SearchQuery aPattern, int aPercent, String aSearchId, int aMaxSites)
   {
   }

   @Override
   public void progressChanged(double aPercent)
   {
      // Example: 0.456 and 0.459 both give 45, so the second call returns at the check below
      // without restarting the scheduler.
      int aPercentSend = (int) (100 * aPercent);
            
      if (this.lastPercent == aPercentSend)
         return;

      this.lastPercent = aPercentSend;
      this.scheduler.restart();
   }
  
   /**
    * The percent lookup argument is not kept; only the panel, tree and label are stored.
    */
   SearchResultListener(SearchPanel param, JTree aTree, String aLabel, PercentLookup aSendPercent)
   {
      this(param, aTree, aLabel);
   }

   static int getLastPercent(SearchResultListener aListener)
   {
      return aListener.lastPercent;
   }

   static IndexWaitDialog getDialog(SearchResultListener aListener)
   {
      return aListener.dialog;
   }

   static JTree getTree(SearchResultListener aListener)
   {
      return aListener.tree;
   }

   static String getLabel(SearchResultListener aListener)
   {
      return aListener.label;
   }
}
