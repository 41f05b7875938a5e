/*
 * Keeps the RouteTree selection on the row nearest the mouse while it moves or drags. When a move
 * changes that row, it hides open tooltips and notifies the tree's row change listener.
 */
package veldaren.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.tree.TreePath;

/**
 * The RowHoverListener is used by a RouteTree to
 * keep track of which row of the tree is currently
 * being hovered over.
 */
class RowHoverListener implements MouseMotionListener
{
    private int lastRow;
    final RouteTree owner;

    RowHoverListener( RouteTree routeTree)
    {
        this.owner = routeTree;
        // -1 means no row has been selected yet, so the first row found counts as a change.
        this.lastRow = -1;
    }

    @Override
    public void mouseMoved( MouseEvent e)
    {

        int oldLastRow = lastRow;
        selectRowAt( e);

        int flag = ControlFlags.mode();
        boolean hovering = RouteTree.isHovering( owner);
        int current = hovering ? 1 : 0;

        // In mode 0 the first move marks the tree as hovered and repaints it, and a change is
        // found by comparing lastRow before and after selectRowAt.
        if ( flag == 0)
        {
            if ( !hovering)
            {
                RouteTree.setHovering( owner, true);
                owner.repaint();
            }

            current = lastRow;
        }

        if ( current != oldLastRow)
        {
            feature.ui.ToolTips.hide();
            RouteTree.getRowChangeListener( owner).rowChanged();
        }
    }

    @Override
    public void mouseDragged( MouseEvent e)
    {
        selectRowAt( e);
    }

    private void selectRowAt( MouseEvent e)
    {
        int flag = ControlFlags.mode();
        int row = owner.getClosestRowForLocation( e.getX(), e.getY());
        int compared = lastRow;
        int limit = row;
        // In mode 0 an unchanged row does nothing, and a row is selected only if it is above -1,
        // the value getClosestRowForLocation gives for a tree with no rows.
        if ( flag == 0)
        {
            if ( lastRow == row)
            {
                return;
            }

            compared = row;
            limit = -1;
        }

        if ( compared > limit)
        {
            TreePath treePath = owner.getPathForRow( row);
            owner.setSelectionPath( treePath);
            lastRow = row;
        }
    }


}
