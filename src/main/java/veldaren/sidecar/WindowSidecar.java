/*
 * Keeps one SidecarDialog attached to an owner window. open creates the dialog, records the
 * owner's bounds, hooks component, window-state, desktop and tab listeners onto the owner (or onto
 * its desktop frame and parent window when it is tabbed), and registers itself with the registry.
 * setDockedWithFocus fades the dialog in, and setDocked fades it out. detach unhooks the same
 * listeners, hands the sidecar back to the registry, destroys any tracker and disposes the dialog.
 * The package-level static accessors expose private state to other classes, with the sidecar
 * passed as an argument.
 */
package veldaren.sidecar;

import feature.desktop.DesktopHost;
import feature.desktop.DesktopListener;
import feature.desktop.DockableWindow;
import feature.tabs.TabHost;
import feature.tabs.TabListener;
import twslaunch.jutils.thread.DelayedTask;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import jutils.StringUtils;

public class WindowSidecar implements SidecarHolder {
    private SidecarDialog sidecarWindow;
    private boolean movingHidden;
    private Rectangle ownerBounds = null;
    private Window owner;
    private SidecarType sidecarType;
    private ComponentAdapter parentAdapter;
    private ComponentListener componentListener;
    private WindowStateListener windowStateListener;
    private SidecarDialogTracker tracker;
    private SidecarRegistry listener;
    private DesktopHost tabbedOwner;
    private TabHost tabSet;
    private TabListener tabListener;
    /**
     * These listener objects are created once per sidecar, so the same instances can be removed
     * again later.
     */
    private final DesktopListener desktopListener = new DatePanel( this );
    private final WindowListener windowListener = new PositionEntry( this );
    /**
     * The timer runs a SidecarRefreshTask for this sidecar, with 600 as its delay argument.
     */
    private final DelayedTask timer = DelayedTask.create( 600, new SidecarRefreshTask( this ) );
    /** Whether a delayed refresh is pending; the refresh task clears it when it runs. */
    private boolean refreshScheduled;

    static void setRefreshScheduled( WindowSidecar sidecar, boolean scheduled ) {
        sidecar.refreshScheduled = scheduled;
    }

    static Window getOwner( WindowSidecar sidecar ) {
        return sidecar.owner;
    }

    /** The owner's bounds now. */
    static Rectangle getBounds( WindowSidecar sidecar ) {
        return sidecar.getOwnerBounds();
    }

    /** The owner's bounds when the sidecar was last placed. */
    static Rectangle getOwnerBoundsOf( WindowSidecar sidecar ) {
        return sidecar.ownerBounds;
    }

    static void setOwnerBounds( WindowSidecar sidecar, Rectangle bounds ) {
        sidecar.ownerBounds = bounds;
    }

    static void updateListeners( WindowSidecar sidecar, boolean isTabbed ) {
        sidecar.updateListeners( isTabbed );
    }

    /** The tracker of a sidecar that stays open; null for others. */
    static SidecarDialogTracker getTracker( WindowSidecar sidecar ) {
        return sidecar.tracker;
    }

    @Override
    public SidecarDialog getContent() {
        return sidecarWindow;
    }

    @Override
    public SidecarType getType() {
        return sidecarType;
    }

    @Override
    public void close() {
        // close() does nothing when isOpen() is true; otherwise it shows the dialog sliding, with
        // focus.
        if( isOpen() ) return;
        setDockedWithFocus( true, true );
    }

    @Override
    public void setDocked( boolean slide) {
        // No-op when there is no dialog or it is already hidden.
        if( sidecarWindow == null || !sidecarWindow.isVisible() ) return;
        sidecarWindow.setVisibleWithFade( false, slide );
    }

    @Override
    public void setDockedWithFocus( boolean slide, boolean focusTransfer ) {
        if(sidecarWindow == null) return;
        if( isOpen() ) return;
        if( !sidecarWindow.isVisible() ) {
            // While movingHidden is set, a dialog that is hidden on move or kept topmost stays
            // hidden.
            if( movingHidden && ( sidecarWindow.getDisplayMode().hideSidecarOnMove() || getContent().isTopmost() ) ) return;
            // The bounds are recorded before repositioning, so later moves are measured against
            // the position shown.
            ownerBounds = getOwnerBounds();
            repaintSidecar();

            if( sidecarWindow != null && !sidecarWindow.isVisible() ) {
                sidecarWindow.setVisibleWithFade( true, slide );
                if( focusTransfer ) sidecarWindow.toFront();
            }
            return;
        }
        // An already visible dialog only has completeShow() called on it.
        sidecarWindow.completeShow();
    }

    @Override
    public boolean isOpen() {
        // True only for a desktop-host owner whose current tab panel differs from the one captured
        // in open; otherwise tabSet is null and the result is false.
        return tabSet != null && tabbedOwner.getTabPanel() != tabSet;
    }

    /** The focus moved to or away from the sidecar's content; the sidecar is placed and drawn again. */
    public void onFocusChanged(boolean lastContentGainedFocus) {
        repaintSidecar();
    }

    protected void repaintSidecar() {
        if( sidecarWindow == null ) return;

        sidecarWindow.updatePosition();
        sidecarWindow.repaint();
    }

    private Rectangle getOwnerBounds() {
        // For a tabbed DockableWindow whose chain of desktop, frame holder and frame is complete,
        // the bounds are those of the desktop's frame; otherwise they are the owner's own. A null
        // owner gives null.
        Window holder = owner instanceof DockableWindow && ((DockableWindow) owner).isTabbed() && ((DockableWindow)owner).getDesktop() != null &&
                ((DockableWindow)owner).getDesktop().getFrameHolder() != null && ((DockableWindow)owner).getDesktop().getFrameHolder().getFrame() != null ? ((DockableWindow) owner).getDesktop().getFrameHolder().getFrame() : owner;
        return holder == null ? null : holder.getBounds();
    }

    @Override
    public void open(SidecarType type, Window owner, SidecarRegistry m) {
        this.owner = owner;
        sidecarWindow = installWindow(owner);

        ownerBounds = getOwnerBounds();
        listener = m;
        sidecarType = type;

        // The owner is already replaced at this point, so listeners from an earlier open are
        // removed from the new owner.
        if (null != componentListener) this.owner.removeComponentListener(componentListener);
        if (null != windowStateListener) {
            this.owner.removeWindowStateListener(windowStateListener);
            SidecarDialog.unwrapOwner( this.owner ).removeWindowStateListener(windowStateListener);
        }
        if (null != parentAdapter) this.owner.removeComponentListener(parentAdapter);
        if (null != tabSet && null != tabListener) tabSet.getListeners().removeListener( tabListener );

        // New listener objects are made on each open, so the removals above act on the previous
        // set.
        componentListener = new SidecarComponentListener(this);
        parentAdapter = new PositionListener(this);
        windowStateListener = new SidecarWindowStateListener(this);

        boolean isDesktop = this.owner instanceof DesktopHost;

        if (isDesktop) {
            tabbedOwner = (DesktopHost) this.owner;
            // The tab panel captured here is the reference that isOpen() compares against.
            tabSet = tabbedOwner.getTabPanel();
            tabListener = new ActionHandler( this );
            tabSet.getListeners().addListener(tabListener);
        }

        if (this.owner instanceof DockableWindow) {
            DockableWindow dock = (DockableWindow) this.owner;
            SidecarDialog.unwrapOwner( this.owner ).addWindowStateListener(windowStateListener);
            dock.addDesktopListener(desktopListener);

            boolean isTabbed = dock.isTabbed();
            updateListeners(isTabbed);

            if (getContent().getDisplayMode().hideSidecarOnMove() || getContent().isTopmost()) {
                // The position adapter is added only for dialogs that hide on move or stay
                // topmost. When the owner is tabbed, it is removed from the frame and the parent
                // window first so it is never registered twice.
                dock.addComponentListener(parentAdapter);

                if( dock.isTabbed() )  {
                    dock.getDesktop().getFrameHolder().getFrame().removeComponentListener(parentAdapter);
                    dock.getParentWindow().removeComponentListener(parentAdapter);
                    dock.getDesktop().getFrameHolder().getFrame().addComponentListener(parentAdapter);
                    dock.getParentWindow().addComponentListener(parentAdapter);
                }
            }
        }
        else if (this.owner != null) {
            if (getContent().getDisplayMode().hideSidecarOnMove() || getContent().isTopmost()) this.owner.addComponentListener(parentAdapter);
            // A plain window gets the component listener directly on itself.
            this.owner.addComponentListener(componentListener);
        }

        // Both branches register the sidecar; a keep-alive dialog also gets a tracker, which
        // detach later destroys.
        if (!getContent().isKeepAlive()) {
            listener.putSidecar(type, this);
        }
        else {
            tracker = new SidecarDialogTracker(this.owner, getContent(), this);
            listener.putSidecar(type, this);
        }
    }

    protected void dismiss() {
        setDocked( true );
    }

    /**
     * Subclasses may override this hook; by default it delegates to createDialog.
     */
    protected SidecarDialog createSidecarWindow(Window parent ) {
        return createDialog(parent);
    }

    /** Makes the sidecar's dialog: by default one placed beside the parent's component. */
    public SidecarDialog createDialog(Window parent) {
        // A JFrame parent uses the Window constructor; any other parent is cast to JDialog, so
        // other window types throw ClassCastException.
        return parent instanceof JFrame ? new SidecarDialog(parent, new ContractStatusColumn( parent )) : new SidecarDialog((JDialog) parent, new ContractStatusColumn( parent ));
    }

    private SidecarDialog installWindow(Window parent) {
        // The field is set here as well, before the window listener is attached, and the cleanup
        // task is queued to run later with this dialog.
        SidecarDialog window = sidecarWindow = createSidecarWindow(parent);
        window.addWindowListener(windowListener);

        StringUtils.runLater(new SidecarCleanupTask( this, window ));

        return window;
    }

    /**
     * Removes listeners from every place open and updateListeners may have put them; AWT ignores
     * the removal of a listener that was never added. The dialog is disposed last, after the
     * registry and the tracker are updated.
     */
    protected void detach() {
        if (null != tabSet && null != tabListener) tabSet.getListeners().removeListener( tabListener );
        owner.removeComponentListener(componentListener);
        owner.removeWindowStateListener(windowStateListener);
        SidecarDialog.unwrapOwner( owner ).removeWindowStateListener(windowStateListener);
        owner.removeComponentListener(parentAdapter);

        if (this.owner instanceof DockableWindow) {
            DockableWindow dock = (DockableWindow) this.owner;
            dock.removeDesktopListener(desktopListener);
            if (dock.isTabbed()) {
                dock.getParentWindow().removeComponentListener(componentListener);
                dock.getDesktop().getFrameHolder().getFrame().removeComponentListener(componentListener);
                dock.getParentWindow().removeComponentListener(parentAdapter);
                dock.getDesktop().getFrameHolder().getFrame().removeComponentListener(parentAdapter);
            } else {
                this.owner.removeComponentListener(componentListener);
            }
        } else {
            owner.removeComponentListener(componentListener);
        }

        listener.addSidecar(this);
        if (null != tracker) tracker.destroy();
        disposeWindow();
    }

    /**
     * For a tabbed dock, the component listener moves from the dock to the desktop frame and the
     * parent window; it is removed first so it is never added twice. Otherwise it sits on the dock
     * alone. The final block clears the frame and parent-window registrations when the dock still
     * reports being tabbed although isTabbed was false.
     */
    private void updateListeners( boolean isTabbed) {
        if (!(this.owner instanceof DockableWindow)) return;

        DockableWindow dock = (DockableWindow) this.owner;
        if (isTabbed) {
            dock.removeComponentListener(componentListener);
            dock.getDesktop().getFrameHolder().getFrame().removeComponentListener(componentListener);
            dock.getParentWindow().removeComponentListener(componentListener);
            dock.getDesktop().getFrameHolder().getFrame().addComponentListener(componentListener);
            dock.getParentWindow().addComponentListener(componentListener);
            return;
        }
        else {
            dock.removeComponentListener(componentListener);
            dock.addComponentListener(componentListener);
        }

        if( dock.isTabbed() ) {
            dock.getDesktop().getFrameHolder().getFrame().removeComponentListener(componentListener);
            dock.getParentWindow().removeComponentListener(componentListener);
        }
    }

    protected void disposeWindow() {
        if (getContent() == null) return;
        // The dialog is hidden before it is disposed. Setting the field to null makes the later
        // calls of setDocked, setDockedWithFocus and repaintSidecar return early.
        if (getContent().isVisible()) getContent().setVisible(false);
        getContent().removeWindowListener(windowListener);
        getContent().dispose();
        sidecarWindow = null;
    }
}
