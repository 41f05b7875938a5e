/*
 * Handles presses and releases on feature nodes in the configuration tree. A release over a node's
 * check box toggles that row only when the press was on the same row; any other release expands a
 * collapsed node. Presses and releases over the small button area at the end of the caption mark
 * the node as pressed and then activate its feature item. Positions use 20 pixels per depth level
 * plus the caption width measured through the tree's renderer.
 */
package feature.configure.panels.generic;

import feature.configure.DateFormatContext;
import feature.selector.FeatureItem;
import feature.selector.FeatureNode;
import feature.ui.FeatureTreeModel;
import feature.ui.TreeNodeUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class TreeMouseHandler extends MouseAdapter
{
   final ConfigurationTree tree;
      
   /**
    * Row of the last press on a feature node, or -1; every press clears it first, so a press off a
    * feature node leaves -1 and the next release cannot toggle.
    */
   private int pressedRow;

   private TreeMouseHandler(ConfigurationTree param)
   {
      this.pressedRow = -1;
      tree = param;
   }

   public void mousePressed(MouseEvent aEvent)
   {
      handleClick(aEvent, true);
   }

   public void mouseReleased(MouseEvent aEvent)
   {
      handleClick(aEvent, false);
   }

   private void handleClick(MouseEvent aEvent, boolean aPressed)
   {
      int aRow = tree.getRowForLocation(aEvent.getX(), aEvent.getY());
      if (aPressed)
         pressedRow = -1;
      // A point outside every row gives row -1, whose path is null, so the method returns here.
      TreePath aPath = tree.getPathForRow(aRow);

      if (aPath == null)
         return;

      Object aLeaf = aPath.getLastPathComponent();

      if (!(aLeaf instanceof FeatureNode))
         return;

      if (aPressed)
         pressedRow = aRow;

      // Example: a node at path length 3 has its check box at X from 41 to 60 inclusive.
      int aStartReal = (aPath.getPath().length - 1) * 20;
      int aStartCheckBox = aPath.getPath().length * 20;

      // a release over the check box of the pressed row toggles it
      if ((aEvent.getX() <= aStartCheckBox) && (aEvent.getX() > aStartReal) && (aRow == pressedRow) && !aPressed)
         ConfigurationTree.toggleRow(tree, aRow);
      else if ((!tree.isExpanded(aPath)) && (!aPressed))
         tree.expandPath(aPath);

      FeatureNode aNode = (FeatureNode) aPath.getLastPathComponent();
      // The tree's renderer must be a DateFormatContext; the caption component is set up for this
      // node so that its preferred width can be measured.
      DateFormatContext aRenderer = (DateFormatContext) tree.getCellRenderer();
      JPanel aCaptionPane = (JPanel) aRenderer.getCaptionRenderer().getTreeCellRendererComponent(tree, aNode, false, false, aNode.isLeaf(), aRow, true);

      aRenderer.getCaptionRenderer().repaint();

      aCaptionPane.repaint();

      // Example: path length 3 and a caption 150 wide give aStart 190 and a button range of X from
      // 171 to 190; a click outside it only repaints.
      int aStart = (aPath.getPath().length - 1) * 20 + aCaptionPane.getPreferredSize().width;
      int aButtonStart = aStart - 20;
      if ((aEvent.getX() > aStart) || (aEvent.getX() <= aButtonStart))
      {
         tree.repaint();
         return;
      }

      // A press marks the node so the caption draws it pressed, and a release clears the mark; the
      // model refresh below then redraws the node.
      if (aPressed)
      {
         aRenderer.getCaptionRenderer().setPressedNode((FeatureNode) aPath.getLastPathComponent());
      }
      else {
         aRenderer.getCaptionRenderer().clearPressedNode();
      }

      TreeNodeUtils.refreshNode((FeatureTreeModel) tree.getModel(), (DefaultMutableTreeNode) aPath.getLastPathComponent());

      // Only a release activates, and it does not check pressedRow; the node's user object must be
      // a FeatureItem.
      if (!aPressed)
         ((FeatureItem) ((FeatureNode) aPath.getLastPathComponent()).getUserObject()).activate();

      tree.repaint();
   }

   TreeMouseHandler(ConfigurationTree param, ConfigurationTreeAccess aAccess)
   {
      this(param);
   }
}
