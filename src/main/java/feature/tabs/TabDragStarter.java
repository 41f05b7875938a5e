package feature.tabs;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.InvalidDnDOperationException;

import jutils.StringUtils;

/**
 * Starts dragging a tab when the user drags it with the mouse. The drag carries the tab itself,
 * which the tab drop targets accept; when the drag ends the tab strip is repainted so no drop
 * marker stays.
 */
class TabDragStarter extends DragSourceAdapter implements DragGestureListener {

    /** The flavor of a dragged tab: the tab object, within this application only. */
    static final DataFlavor TAB_FLAVOR = createFlavor();

    private final DraggableTab tab;

    TabDragStarter(DraggableTab tab, AccessMarker marker) {
        this.tab = tab;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        try {
            TabDragHandler.startDrag(tab);
            event.startDrag(DragSource.DefaultMoveDrop, new TabTransferable(tab), this);
        } catch (InvalidDnDOperationException e) {
            // Another drag is still running; this gesture is dropped.
            StringUtils.logWarning("Tab drag not started: " + e.getMessage());
        }
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent event) {
        TabDragHandler.endDrag();
        tab.getTabPanel().repaint();
    }

    private static DataFlavor createFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DraggableTab.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the dragged tab to the drop target. */
    private static final class TabTransferable implements Transferable {
        private final DraggableTab tab;

        TabTransferable(DraggableTab tab) {
            this.tab = tab;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { TAB_FLAVOR };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return TAB_FLAVOR.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return tab;
        }
    }
}
