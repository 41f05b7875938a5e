package feature.desktop;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal frame look of the desktop frames. It knows whether a press on the frame's drag area
 * (its title pane or its border) is held, so a move or resize keeps reaching the frame after the
 * pointer has left that area, and it gives the frame its cursor back once such a drag is over.
 */
public class JtsDragFriendlyFrameUI extends BasicInternalFrameUI {
    private final MouseAdapter dragTracker = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            dragArea = true;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            dragArea = false;
            updateFrameCursor();
        }
    };
    private volatile boolean dragArea;

    public JtsDragFriendlyFrameUI(JInternalFrame frame) {
        super(frame);
    }

    public static ComponentUI createUI(JComponent component) {
        return new JtsDragFriendlyFrameUI((JInternalFrame) component);
    }

    /** Whether a press that started on the title pane or the border is still held. */
    public boolean isDragArea() {
        return dragArea;
    }

    /** Puts the default cursor back on the frame unless a drag of it is still under way. */
    public void updateFrameCursor() {
        if (!dragArea && frame != null) {
            frame.setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        frame.addMouseListener(dragTracker);
    }

    @Override
    protected void uninstallListeners() {
        frame.removeMouseListener(dragTracker);
        super.uninstallListeners();
    }

    @Override
    public void setNorthPane(JComponent northPane) {
        if (this.northPane != null) {
            this.northPane.removeMouseListener(dragTracker);
        }
        super.setNorthPane(northPane);
        if (northPane != null) {
            northPane.addMouseListener(dragTracker);
        }
    }
}
