/*
 * Moves tab pages by drag and drop, either reordering them within one book or moving them between
 * books. exportAsDrag records the starting event, createTransferable uses it to pick the page
 * under the mouse, and exportDone clears it and finishes the source side. On the drop side, both
 * importData overloads reach importTransferable. The static macDragActive flag is shared by every
 * instance.
 */
package trader.tab;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import jclient.ClientContext;

import veldaren.plaf.blade.TabStrip;

import jutils.DragContext;
import jutils.StringUtils;

public class TabDropHandler extends TransferHandler
{
  private ActivatableContainer book;
  private DataFlavor flavor;
  /**
   * Mac drag phase, set from outside through setDragStatus; exportDone reads it to skip page
   * removal while the status is DRAG_ENTER.
   */
  private TabTransferHandler.MAC_DRAG_STATUS dragStatus = TabTransferHandler.MAC_DRAG_STATUS.NONE;
  private static boolean macDragActive = false;
  /**
   * Event that began the current drag; it is non-null from exportAsDrag until exportDone, so on
   * Mac it also marks a drag in progress.
   */
  private InputEvent pendingEvent;

  public ActivatableContainer getBook()
  {
    return book;
  }

  public DataFlavor getFlavor()
  {
    return flavor;
  }

  public void setDragStatus( TabTransferHandler.MAC_DRAG_STATUS dragStatus)
  {
    this.dragStatus = dragStatus;
  }

  public TabDropHandler( ActivatableContainer book, DataFlavor flavor)
  {
    this.book = book;
    this.flavor = flavor;
  }

  @Override
  public void exportAsDrag( JComponent comp, InputEvent e, int action)
  {
    // on Mac a drag that is already pending is not started again
    if ( StringUtils.isMac() && pendingEvent != null)
      return;
    pendingEvent = e;
    super.exportAsDrag( comp, e, action);
  }

  @Override
  protected Transferable createTransferable( JComponent c)
  {
    Tab page = book.getSelectedPage();
    if ( flavor == TabTransferable.TAB_FLAVOR && pendingEvent instanceof MouseEvent)
    {
      TabStrip strip = book.getTabStrip();
      Component source = (Component) pendingEvent.getSource();
      // The mouse point is converted into the tab strip's coordinates so that indexAt sees it
      // relative to the strip.
      Point dropPoint = SwingUtilities.convertPoint( source, ((MouseEvent) pendingEvent).getPoint(), strip);
      if ( book.isCompact())
        page = book.getSelectedPage();
      else if ( strip != null)
      {
        // pick the page under the mouse
        int index = strip.indexAt( c, dropPoint);
        // An index outside 0 to getPageCount()-1, for example a negative one, gives a null page
        // and so no drag.
        page = index >= 0 && index < book.getPageCount() ? book.getPage( index) : null;
      }
    }
    // Returning null tells Swing there is nothing to export, so the drag does not start.
    if ( page == null || !page.isMovable())
      return null;
    // a desktop book whose layout flag is set keeps its only page
    if ( book.isInDesktop() && book.getDesktopHost() != null
        && book.getDesktopHost().isLocked() && book.getPageCount() == 1)
      return null;
    macDragActive = true;
    return new TabTransferable( book, page, flavor);
  }

  @Override
  protected void exportDone( JComponent source, Transferable data, int action)
  {
    try
    {

      pendingEvent = null;
      if (macDragActive && data != null) {
        // Action 0 means no drop happened; the page is removed from this book only when the copy
        // key is held and, on Mac, the status is not DRAG_ENTER.
        if (action == 0)
        {
          // no drop target accepted the page
          if ( !ClientContext.get().getSession().getDragState().isCopyKeyPressed())
            return;
          if ( StringUtils.isMac() && dragStatus == TabTransferHandler.MAC_DRAG_STATUS.DRAG_ENTER)
            return;
          book.removePage( ((TabTransferable) data).getPage());
          macDragActive = false;
          // reset drag state to allow the next drag to start
          dragStatus = TabTransferHandler.MAC_DRAG_STATUS.NONE;
        }
        else
        {
          // A completed copy or move instead calls releasePage on this book for the transferred
          // page.
          TabTransferable td = (TabTransferable) data.getTransferData( TabTransferable.FLAVOR);
          book.releasePage( td.getPage());
        }
      }
    }
    catch (Exception ex)
    {
      StringUtils.logError( "Error", ex);
    }
  }

  @Override
  public int getSourceActions( JComponent c)
  {
    return COPY_OR_MOVE;
  }

  @Override
  public boolean canImport( JComponent comp, DataFlavor[] transferFlavors)
  {
    for (int i = 0; i < transferFlavors.length; i++) {
      // Flavors match by human-presentable name, not by DataFlavor equality; an empty array
      // returns false.
      if (StringUtils.equals( transferFlavors[i].getHumanPresentableName(),  flavor.getHumanPresentableName()))
        return true;
    }
    return false;
  }

  @Override
  public boolean importData( TransferHandler.TransferSupport ts)
  {
    return ts.getComponent() instanceof JComponent
           && importTransferable((JComponent) ts.getComponent(),  ts.getTransferable(),  ts.getDropLocation().getDropPoint());
  }

  @Override
  public boolean importData( JComponent comp, Transferable t)
  {
    // This overload has no drop location of its own, so it needs the current DragContext for the
    // point and refuses the drop without one.
    if ( DragContext.getCurrent() == null) {
      return false;
    }

    return importTransferable( comp, t,  DragContext.getCurrent().getLocation());
  }

  public boolean importTransferable( JComponent comp, Transferable t, Point dropPoint)
  {
    boolean acceptDrop = false;
    try
    {
      TabTransferable td = (TabTransferable) t.getTransferData( this.flavor);
      ActivatableContainer sourceBook = td.getSourceBook();
      Tab sourceTab = td.getPage();
      if (sourceBook == book)
      {
        // if same book just reorder
        book.movePage( sourceTab, comp, dropPoint);
        if (book.getSelectedPage() != sourceTab)
        {
          book.selectPage( sourceTab);
        }
        macDragActive = false;
        return true;
      }

      // Moves between books need the copy key held; otherwise the drop is refused with false.
      boolean copyKeyPressed = ClientContext.get().getSession().getDragState().isCopyKeyPressed();
      if (!copyKeyPressed)
        return acceptDrop;

      acceptDrop = book.canAccept( sourceTab);
      if (!acceptDrop)
        return acceptDrop;
      sourceBook.detachPage( sourceTab);
      book.insertPage( sourceTab, comp, dropPoint);
      return true;
    }
    catch ( Exception e)
    {
      StringUtils.logException( "Error", e);
      return false;
    }
  }

}
