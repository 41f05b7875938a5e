/*
 * Vetoes both expansion and collapse when the mouse was last over a node's check box. The position
 * comes from mouse motion, and each depth level is taken as 20 pixels wide.
 */
package feature.configure.panels.generic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class TreeExpansionGuard implements MouseMotionListener, TreeWillExpandListener
{
   /**
    * Updated only on moves and not on drags, so it holds the position the pointer had before a
    * press.
    */
   private int lastMouseX;

   public TreeExpansionGuard()
   {
      this.lastMouseX = 0;
   }

   public void mouseDragged(MouseEvent aEvent)
   {
   }

   public void mouseMoved(MouseEvent aEvent)
   {
      this.lastMouseX = aEvent.getX();
   }

   public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
   {
      // Collapse runs the same check as expansion.
      treeWillExpand(e);
   }

   public void treeWillExpand(TreeExpansionEvent aEvent) throws ExpandVetoException
   {
      // Example: a path of 3 nodes gives a band from 40 to 60; an X of 50 vetoes, while 40 or 60
      // do not, since both bounds are exclusive.
      int aStartReal = (aEvent.getPath().getPathCount() - 1) * 20;
      int aStartCheckBox = aEvent.getPath().getPathCount() * 20;

      // clicks over the check box must not expand or collapse the node
      if ((this.lastMouseX > aStartReal) && (this.lastMouseX < aStartCheckBox))
         throw new ExpandVetoException(aEvent, "This tree can not be collapsed");
   }
}
