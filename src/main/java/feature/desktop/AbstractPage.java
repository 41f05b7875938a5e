/*
 * Places dockable windows for one desktop host. placeFrame ignores null. Tabbed frames get
 * FrameSettings built from their size, the desktop as content, the tab panel, snapping on and the
 * stored window flags. Other frames are brought forward and slid in from a 10x10 area at the tab
 * panel's screen location. The flags come from setCurrentTab or setFlags, so set them before
 * placing a tabbed frame. isDockedTo checks whether a frame's dock frame sits directly in the tab
 * panel.
 */
package feature.desktop;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JFrame;

public class AbstractPage implements trader.tab.TabFrameHost {
    private final DesktopHost desktop;
    /**
     * Null until setCurrentTab or setFlags runs; configureFrame passes it on as it stands.
     */
    private WindowFlags currentTab;

    public void setCurrentTab(WindowFlags s) {
        this.currentTab = s;
    }

    /** Sets the page's window flags, as setCurrentTab. */
    public void setFlags(WindowFlags flags) {
        setCurrentTab(flags);
    }

    @Override
    public JFrame getFrame() {
        return desktop.getFrameHolder().getFrame();
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    protected feature.tabs.TabHost getTabPanel() {
        return getTabs();
    }

    /** The tab host frames are placed in: the desktop's own, unless a subclass supplies one. */
    protected feature.tabs.TabHost getTabs() {
        return desktop.getTabPanel();
    }

    public AbstractPage(DesktopHost desktop){
        this.desktop = desktop;
    }

    @Override
    public void placeFrame(DockableWindow frame, boolean isTabbed) {
        if (frame == null) {
            return;
        }

        if (isTabbed == true) {
            configureFrame(frame);

            return;
        }

        positionFrame(frame);
    }

    private void configureFrame(DockableWindow frame) {
        // The location is reset to (0,0) while the size is kept; e.g. a 400x300 frame at (50,80)
        // gets bounds (0,0,400,300).
        FrameSettings cfg = new FrameSettings().setBounds(new Rectangle(new Point(), frame.getSize()));
        cfg.setContent(desktop).setTabs(getTabPanel()).setSnapped(true).setState(currentTab);
        frame.applySettings(cfg);
    }

    private void positionFrame(DockableWindow frame) {
        if (frame.isVisible() == true) {
            frame.toFront();

            // slide in from a small area at the tab panel's screen location
            Rectangle bounds = new Rectangle(   getTabPanel().getComponent()
                                                        .getLocationOnScreen()
                    ,   new Dimension(10, 10));

            veldaren.sidecar.SidecarSlideAnimation.slide(getFrame(), frame, bounds);
        }

        else {
            // A hidden frame is only handled when docked; then its dock frame is raised and
            // animated instead, and a hidden undocked frame is left alone.
            if (frame.isDocked()) {
                frame.getDockFrame().activate();
                frame.getDockFrame().toFront();

                Rectangle bounds = new Rectangle(getTabPanel().getComponent().getLocationOnScreen(), new Dimension(10, 10));

                veldaren.sidecar.SidecarSlideAnimation.slide(getFrame(), frame.getDockFrame(), bounds);
            }
        }
    }

    public static void attachSync(Window host, DockableWindow frame) {
        frame.addCloseListener(new WindowSyncCallback(frame, host));
    }

    @Override
    public boolean isDockedTo(DockableWindow frame) {
        if (frame.isDocked()) {
            Container parent = frame.getDockFrame().getParent();
            // Identity comparison: only a direct child of the tab panel counts.
            if (parent == getTabPanel()) {
                return true;
            }
        }

        return false;
    }
}
