/*
 * Handles drops of dragged tabs onto a TabbedDesktopPanel, keeping the current target and drop
 * location in the TabDragHandler so the panel can repaint its drop feedback. Enter decides
 * acceptance and records the target, over updates the location, exit clears it, and drop hands the
 * final location to the handler. A transfer counts only when its first data flavor yields a
 * DraggableTab.
 */
package feature.tabs;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import jutils.StringUtils;

final class TabDropTargetListener implements DropTargetListener {
	
	final TabDragHandler rejectedPrivate;

	private TabDropTargetListener(TabDragHandler rejectedPrivate) {
		this.rejectedPrivate = rejectedPrivate;
		
	}

	TabDropTargetListener(TabDragHandler handler, AccessMarker marker) {
		this(handler);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		if (isDragAcceptable(dtde)) {
			Component source = dtde.getDropTargetContext().getComponent();
			// A component that is not a TabbedDesktopPanel stores null; the drag is still
			// accepted, but no location, cursor or repaint is set, and dragOver then does nothing.
			TabDragHandler.setDropTarget(this.rejectedPrivate, source instanceof TabbedDesktopPanel ? 
					(TabbedDesktopPanel)source : null);
			
			if (TabDragHandler.getDropTarget(this.rejectedPrivate) != null) {
				TabDragHandler.setDropLocation(this.rejectedPrivate, dtde.getLocation());
				TabDragHandler.getDropTarget(this.rejectedPrivate).setCursor(DragSource.DefaultMoveDrop);
				TabDragHandler.getDropTarget(this.rejectedPrivate).repaint();
			}
			dtde.acceptDrag(dtde.getDropAction());
			return;
		}
		// For a rejected drag, a target left from an earlier enter has its drop index reset to -1
		// and shows the no-drop cursor before the drag is refused.
		TabbedDesktopPanel tabbedPane = TabDragHandler.getDropTarget(this.rejectedPrivate);
		if (tabbedPane != null) {
			TabDragHandler.getDropTarget(this.rejectedPrivate).getTabStrip().setDropIndex(-1);
			TabDragHandler.getDropTarget(this.rejectedPrivate).setCursor(DragSource.DefaultMoveNoDrop);
			tabbedPane = TabDragHandler.getDropTarget(this.rejectedPrivate);
			tabbedPane.repaint();
		}
		dtde.rejectDrag();
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		TabbedDesktopPanel tabbedPane = TabDragHandler.getDropTarget(this.rejectedPrivate);
		if (tabbedPane == null) {
			return;
		}
		TabDragHandler.setDropLocation(this.rejectedPrivate, dtde.getLocation());
		tabbedPane = TabDragHandler.getDropTarget(this.rejectedPrivate);
		tabbedPane.repaint();
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		TabDragHandler.clearDropTarget(this.rejectedPrivate);
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		// The drop is accepted before the check, so a rejected transfer is reported through
		// dropComplete(false) instead of a rejected drop.
		dtde.acceptDrop(dtde.getDropAction());
		if (!isDropAcceptable(dtde)) {
			dtde.dropComplete(false);
			return;
		}
		TabDragHandler.dropAt(this.rejectedPrivate, dtde.getLocation());
		dtde.dropComplete(true);
	}

	private boolean isDragAcceptable(DropTargetDragEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		if (transferable == null) {
			return false;
		}
		DataFlavor[] flavors = dtde.getCurrentDataFlavors();
		// Only the first current flavor is checked; with no flavors, or when reading the data
		// throws, the drag is refused.
		if (flavors.length == 0) return false;
		try {
			if (!transferable.isDataFlavorSupported(flavors[0])) {
				return false;
			}
			return transferable.getTransferData(flavors[0]) instanceof DraggableTab;
		}
		catch (Exception ex) {
			StringUtils.logError("SlimDropTargetListener: isDragAcceptable: " + ex.getMessage());
		}
		return false;
	}

	private boolean isDropAcceptable(DropTargetDropEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		if (transferable == null) {
			return false;
		}
		DataFlavor[] flavors = transferable.getTransferDataFlavors();
		return this.isTransferAcceptable(transferable, flavors);
	}

	/**
	 * Also checks only flavors[0]; an empty array throws ArrayIndexOutOfBoundsException, which the
	 * catch logs and turns into false.
	 */
	private boolean isTransferAcceptable(Transferable transferable, DataFlavor[] flavors) {
		try {
			if (transferable.isDataFlavorSupported(flavors[0]) && transferable.getTransferData(flavors[0]) instanceof DraggableTab) {
				return true;
			}
		}
		catch (Exception ex) {
			StringUtils.logError("SlimDropTargetListener: isTransferAcceptable: " + ex.getMessage());
		}
		return false;
	}
}
