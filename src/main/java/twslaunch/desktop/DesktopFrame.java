package twslaunch.desktop;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A frame inside the desktop. Like a window it tells focus listeners when it gains or loses the
 * focus: on activation and deactivation.
 */
public class DesktopFrame extends JInternalFrame {

    private final List<WindowFocusListener> focusListeners = new CopyOnWriteArrayList<>();

    public DesktopFrame(String title) {
        super(title, true, true, true, true);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                fireFocus(true);
            }

            @Override
            public void internalFrameDeactivated(InternalFrameEvent e) {
                fireFocus(false);
            }
        });
    }

    public void addWindowFocusListener(WindowFocusListener listener) {
        if (listener != null && !focusListeners.contains(listener)) {
            focusListeners.add(listener);
        }
    }

    public void removeWindowFocusListener(WindowFocusListener listener) {
        focusListeners.remove(listener);
    }

    /** Brings the frame to the front and selects it. */
    public void d() {
        moveToFront();
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            // the desktop refused the selection; the frame stays in front
        }
    }

    private void fireFocus(boolean gained) {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window == null) {
            return;
        }
        WindowEvent event = new WindowEvent(window, gained ? WindowEvent.WINDOW_GAINED_FOCUS : WindowEvent.WINDOW_LOST_FOCUS);
        for (WindowFocusListener listener : focusListeners) {
            if (gained) {
                listener.windowGainedFocus(event);
            } else {
                listener.windowLostFocus(event);
            }
        }
    }
}
