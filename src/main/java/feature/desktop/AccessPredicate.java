package feature.desktop;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import trader.tab.TabTransfer;

/**
 * Desktop manager of a desktop pane. It keeps the grid the frames snap to (column and row lines
 * in pixels, recomputed when the pane is resized), keeps frames inside the pane, scales frame
 * bounds with the pane while scaling is on, and places new or transferred frames.
 */
public class AccessPredicate extends DefaultDesktopManager {

    /** Number of grid cells across and down the pane. */
    public static final int CELLS = 24;
    /** Smallest size a frame is given when placed. */
    private static final int MIN_SIZE = 40;

    private final JDesktopPane desktop;
    private final ComponentAdapter resizeListener = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            onDesktopResized();
        }
    };
    private int[] columns = new int[0];
    private int[] rows = new int[0];
    private boolean dirty = true;
    private boolean resizing;
    private boolean scaling;
    private boolean busy;
    private boolean autoArrange;
    private boolean destroyed;
    private Dimension lastSize;

    public AccessPredicate(JDesktopPane desktop) {
        this.desktop = desktop;
        desktop.addComponentListener(resizeListener);
        rebuildGrid();
    }

    /** X positions of the vertical grid lines, from the left edge to the right edge. */
    public int[] getColumns() {
        return columns;
    }

    /** Y positions of the horizontal grid lines, from the top edge to the bottom edge. */
    public int[] getRows() {
        return rows;
    }

    /** Whether the grid changed since it was last drawn. */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Whether the window holding the desktop is the active window. */
    public boolean isWindowActive() {
        Window window = SwingUtilities.getWindowAncestor(desktop);
        return window != null && window.isActive();
    }

    /** Whether a frame is being resized by the user right now. */
    public boolean isResizing() {
        return resizing;
    }

    /** From now on frame bounds follow the pane size in proportion. */
    public void startScaling() {
        scaling = true;
        lastSize = desktop.getSize();
    }

    public void stopScaling() {
        scaling = false;
        lastSize = desktop.getSize();
    }

    public boolean isScaling() {
        return scaling;
    }

    /** While busy the pane is being laid out by code, so resizes do not move the frames. */
    public void setBusy(boolean busy) {
        this.busy = busy;
        if (!busy) {
            lastSize = desktop.getSize();
        }
    }

    public boolean isBusy() {
        return busy;
    }

    /** Whether new frames are placed in the first free region rather than where asked. */
    public boolean isAutoArrange() {
        return autoArrange;
    }

    public void setAutoArrange(boolean autoArrange) {
        this.autoArrange = autoArrange;
    }

    /** Stops following the pane; the manager is not used again. */
    public void destroy() {
        destroyed = true;
        desktop.removeComponentListener(resizeListener);
        columns = new int[0];
        rows = new int[0];
        dirty = true;
    }

    /**
     * The rectangle moved and shrunk as needed to lie inside the pane, its corners snapped to the
     * nearest grid lines.
     */
    public Rectangle constrain(Rectangle rectangle) {
        Rectangle result = new Rectangle(rectangle);
        int width = desktop.getWidth();
        int height = desktop.getHeight();
        if (width <= 0 || height <= 0) {
            return result;
        }
        result.width = Math.max(Math.min(result.width, width), Math.min(MIN_SIZE, width));
        result.height = Math.max(Math.min(result.height, height), Math.min(MIN_SIZE, height));
        result.x = snap(columns, Math.max(0, Math.min(result.x, width - result.width)));
        result.y = snap(rows, Math.max(0, Math.min(result.y, height - result.height)));
        if (result.x + result.width > width) {
            result.x = width - result.width;
        }
        if (result.y + result.height > height) {
            result.y = height - result.height;
        }
        return result;
    }

    /**
     * Adds the component to the pane at the rectangle, or in the first free grid region when
     * arranging, then selects it if asked.
     */
    public void placeComponent(JComponent component, Rectangle rectangle, boolean select, boolean arrange, boolean revalidate) {
        Rectangle bounds = rectangle != null ? rectangle : new Rectangle(component.getPreferredSize());
        if (arrange) {
            bounds = findFreeRegion(component, bounds);
        }
        bounds = constrain(bounds);
        if (component.getParent() != desktop) {
            desktop.add(component);
        }
        component.setBounds(bounds);
        component.setVisible(true);
        if (select && component instanceof JInternalFrame) {
            activateFrame((JInternalFrame) component);
        }
        if (revalidate) {
            desktop.revalidate();
            desktop.repaint();
        }
    }

    /** Moves the frame showing the transferred tab to where it was dropped and selects it. */
    public void handleTabTransfer(TabTransfer transfer) {
        for (Component component : desktop.getComponents()) {
            if (component instanceof DesktopFrame && ((DesktopFrame) component).getTab() == transfer.getTab()) {
                DesktopFrame frame = (DesktopFrame) component;
                Point drop = transfer.getDropPoint();
                Rectangle bounds = frame.getBounds();
                if (drop != null && desktop.isShowing()) {
                    SwingUtilities.convertPointFromScreen(drop, desktop);
                    bounds.setLocation(drop);
                }
                frame.setBounds(constrain(bounds));
                activateFrame(frame);
                return;
            }
        }
    }

    @Override
    public void activateFrame(JInternalFrame frame) {
        super.activateFrame(frame);
        if (!frame.isSelected()) {
            try {
                frame.setSelected(true);
            } catch (PropertyVetoException e) {
                // the frame refused the selection; it stays as it is
            }
        }
    }

    @Override
    public void beginResizingFrame(JComponent frame, int direction) {
        resizing = true;
        super.beginResizingFrame(frame, direction);
    }

    @Override
    public void endResizingFrame(JComponent frame) {
        super.endResizingFrame(frame);
        resizing = false;
        frame.setBounds(constrain(frame.getBounds()));
    }

    @Override
    public void endDraggingFrame(JComponent frame) {
        super.endDraggingFrame(frame);
        frame.setBounds(constrain(frame.getBounds()));
    }

    private void onDesktopResized() {
        if (destroyed) {
            return;
        }
        Dimension size = desktop.getSize();
        if (scaling && !busy && lastSize != null && lastSize.width > 0 && lastSize.height > 0) {
            double sx = size.width / (double) lastSize.width;
            double sy = size.height / (double) lastSize.height;
            for (Component component : desktop.getComponents()) {
                if (component instanceof JInternalFrame && component.isVisible()) {
                    Rectangle b = component.getBounds();
                    component.setBounds((int) Math.round(b.x * sx), (int) Math.round(b.y * sy),
                        (int) Math.round(b.width * sx), (int) Math.round(b.height * sy));
                }
            }
        }
        lastSize = size;
        rebuildGrid();
    }

    private void rebuildGrid() {
        columns = lines(desktop.getWidth());
        rows = lines(desktop.getHeight());
        dirty = true;
    }

    /** Grid lines at equal steps from 0 to the length, both edges included. */
    private static int[] lines(int length) {
        if (length <= 0) {
            return new int[0];
        }
        int[] result = new int[CELLS + 1];
        for (int i = 0; i <= CELLS; i++) {
            result[i] = (int) Math.round(i * (double) length / CELLS);
        }
        return result;
    }

    private static int snap(int[] lines, int value) {
        int best = value;
        int distance = Integer.MAX_VALUE;
        for (int line : lines) {
            int d = Math.abs(line - value);
            if (d < distance) {
                distance = d;
                best = line;
            }
        }
        return best;
    }

    /** The first grid position, row by row, where the bounds overlap no other visible frame. */
    private Rectangle findFreeRegion(JComponent component, Rectangle bounds) {
        for (int y : rows) {
            for (int x : columns) {
                Rectangle candidate = new Rectangle(x, y, bounds.width, bounds.height);
                if (candidate.x + candidate.width > desktop.getWidth() || candidate.y + candidate.height > desktop.getHeight()) {
                    continue;
                }
                if (isFree(candidate, component)) {
                    return candidate;
                }
            }
        }
        return bounds;
    }

    private boolean isFree(Rectangle region, JComponent excluded) {
        for (Component other : desktop.getComponents()) {
            if (other != excluded && other instanceof JInternalFrame && other.isVisible() && other.getBounds().intersects(region)) {
                return false;
            }
        }
        return true;
    }
}
