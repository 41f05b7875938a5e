package feature.calendars.unified.ui;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * The popup that shows the events of a calendar cell beside its owner window. A mouse press outside
 * the popup closes it.
 */
public class CalendarWindow extends SidecarDialog {

    private static final int HORIZONTAL_MARGIN = 2 * SidecarPlacement.DEFAULT_MARGIN;
    private static final int VERTICAL_MARGIN = 2 * SidecarPlacement.DEFAULT_MARGIN;

    private final AWTEventListener outsideClickListener = new OutsideClickDismisser(this);
    private boolean listening;

    public CalendarWindow(Window owner, SidecarPlacement placement) {
        super(owner, placement);
    }

    /** Width the window adds around its content. */
    public static int getHorizontalMargin() {
        return HORIZONTAL_MARGIN;
    }

    /** Height the window adds around its content. */
    public static int getVerticalMargin() {
        return VERTICAL_MARGIN;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && !listening) {
            Toolkit.getDefaultToolkit().addAWTEventListener(outsideClickListener, AWTEvent.MOUSE_EVENT_MASK);
            listening = true;
        } else if (!visible) {
            stopListening();
        }
    }

    @Override
    public void dispose() {
        stopListening();
        super.dispose();
    }

    private void stopListening() {
        if (listening) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(outsideClickListener);
            listening = false;
        }
    }
}
