/*
 * Hosts DesktopFrame internal frames inside a host window and keeps their layout, selection and
 * saved configuration in step with that host. A change in pane size goes through setBounds to a
 * delayed relayout. relayout waits until the pane is started and the host is ready, then
 * adjustBounds picks one of three ways to fit the frames: proportional scaling, moving within the
 * content, or plain scaling. The result is written back into the DesktopConfiguration as the new
 * width and height. Selection changes go through setSelectedFrame and setCurrentFrame, which send
 * activation events and notify BotAction listeners. The constructor, setHost and destroy register
 * and remove the pane's listeners on the current host; most per-frame work goes through
 * forEachFrame.
 */
package feature.desktop;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import feature.activityindicator.ActivityIndicator;
import feature.group.GroupManager;
import feature.tabs.TabConfigurations;
import feature.tabs.TabEntry;
import feature.tabs.TabHost;
import feature.tabs.TabListener;
import feature.ui.popup.NewUIPopup;

import jclient.ClientContext;
import jclient.TabWindow;

import pelbetec.selection.GroupSelector;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;
import belvalio.WindowConfiguration;
import belvalio.WindowConfigurationMap;
import belvalio.WindowGroup;
import belvalio.desktoptab.DesktopTabConfiguration;
import belvalio.desktoptab.DesktopTabConfigurationList;

import veldaren.plaf.PanelDecorator;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.ListenerList;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.tab.TabTransfer;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;

public final class DesktopPane extends JDesktopPane implements TabHost {
    private static final int MIN_WIDTH = 200;
    private static final int MIN_HEIGHT = 100;
    /**
     * Caps the minimum size in free layout, so a pane with large content can still shrink to
     * 400x200.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(400, 200);
    private static final Logger log = LogManager.getLogger(DesktopPane.class);
    /**
     * Created with a value of 100 around RelayoutTask. scheduleRelayout schedules it, and relayout
     * schedules it again while the pane or host is not ready.
     */
    private final DelayedTask relayoutTask = DelayedTask.create(100, new RelayoutTask(this));
    private DesktopHost host;
    /**
     * Host window size recorded at construction, start, setHost and each full relayout.
     * isSmallerThanWindow compares the live window size against it.
     */
    private final Dimension windowSize = new Dimension();
    /**
     * Sum of the rectangles passed to expandDirty. relayout takes a copy when any value is
     * non-zero, then zeroes it.
     */
    private final Rectangle pendingDelta = new Rectangle();
    private final JournalEditorListener settingsListener = new DesktopSettingsListener(this);
    private final WindowFocusListener focusListener;
    private final TabLayout tabLayout;
    /**
     * Insertion-ordered, so listeners are notified in the order they were added, and a listener
     * added twice is held once. Guarded by synchronizing on the set itself.
     */
    private final LinkedHashSet<BotAction> selectionListeners = new LinkedHashSet<>();
    private final AccessPredicate manager;
    private final DesktopConfiguration configuration;
    private PanelDecorator decorator;
    /**
     * Set once in destroy. After that, repaintRegion stops painting and destroy no longer saves
     * the tab as closed.
     */
    private boolean closed;
    private DesktopFrame currentFrame;
    private JournalEditorListener popupListener;
    private String tabName;
    private boolean started;
    private boolean hostActive;
    /**
     * Makes relayout return at once, so a relayout already queued after destroy does nothing.
     */
    private boolean disposed;
    /**
     * Set by setBusy while the manager is scaling. Read and cleared by adjustBounds, but only when
     * this pane is the selected desktop.
     */
    private AtomicBoolean relayoutRequested = new AtomicBoolean(false);
    /**
     * While true, adjustBounds skips the move-within path. Every exit from adjustBounds resets it
     * to false.
     */
    private boolean adjusting;
    /**
     * Registered as a selection listener in the constructor and removed first in destroy.
     */
    private final BotAction paneState = new PaneState(this);
    private final ListenerList<TabListener> tabListeners = new ListenerList<>();

    /**
     * Goes through the overridden setSelectedFrame, so the selection lock and event dispatch apply
     * here too.
     */
    @Override
    public void selectFrame(JInternalFrame frame) {
        setSelectedFrame(frame);
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    @Override
    public AccessPredicate getDesktopManager() {
        // The cast holds while the AccessPredicate installed by the constructor stays the desktop
        // manager.
        return (AccessPredicate) super.getDesktopManager();
    }

    public MarketplaceReimportCallback getHostSettings() {
        return this.host.getHostSettings();
    }

    public AccountChangeListener getDesktopSettings() {
        return this.host.getDesktopSettings();
    }

    @Override
    public DesktopHost getHost() {
        return this.host;
    }

    /** The frame in front; same as getCurrentFrame. */
    public DesktopFrame getActive() {
        return getCurrentFrame();
    }

    @Override
    public DesktopFrame getCurrentFrame() {
        return this.currentFrame;
    }

    @Override
    public JComponent asComponent() {
        return this;
    }

    @Override
    public JInternalFrame getActiveFrame() {
        return getSelectedFrame();
    }

    @Override
    public List<JComponent> getVisibleComponents() {
        // Returns null, not an empty list, when there is no host, the tab bar is hidden, or the
        // layout is fixed.
        if (this.host == null || !this.host.isTabBarVisible() || getConfiguration().getLayoutOptions().isFixed()) {
            return null;
        }
        return this.tabLayout.getTabComponents();
    }

    @Override
    public String getTabName() {
        return this.tabName;
    }

    @Override
    public DesktopConfiguration getConfiguration() {
        return this.configuration;
    }

    @Override
    public boolean isHostActive() {
        return this.hostActive;
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }

    @Override
    public ListenerList<TabListener> getTabListeners() {
        return this.tabListeners;
    }

    @Override
    public boolean isWindowActive() {
        return getDesktopManager().isWindowActive();
    }

    @Override
    public boolean isResizing() {
        return getDesktopManager().isResizing();
    }

    public AccessPredicate getManager() {
        return this.manager;
    }

    /** The grid the frames snap to; the desktop manager keeps it. */
    @Override
    public AccessPredicate getGrid() {
        return this.manager;
    }

    public boolean isAdjusting() {
        return this.adjusting;
    }

    private static ClientContext context() {
        return ClientContext.instance();
    }

    @Override
    public TabLayout getTabLayout() {
        return this.tabLayout;
    }

    @Override
    public boolean isBlank() {
        // Counts every child component, not only DesktopFrames.
        return getComponents().length == 0;
    }

    public DesktopPane(DesktopHost desktopHost, String tabName, DesktopConfiguration desktopConfiguration) {
        // host must be assigned first, because the window size, getDesktopSettings and the focus
        // listener all read it.
        this.host = desktopHost;
        this.windowSize.setSize(this.host.getHostFrame().getWindow().getSize());
        // configuration must be set before setTabName, which also writes the name into it.
        this.configuration = desktopConfiguration;
        setTabName(tabName);
        this.manager = new AccessPredicate(this);
        setDesktopManager(this.manager);
        setBackground(ModernLookAndFeel.DESKTOP_BACKGROUND.getColor());
        getDesktopSettings().addListener(this.settingsListener);
        this.focusListener = new HostFocusListener(this);
        this.host.getHostFrame().getWindow().addWindowFocusListener(this.focusListener);
        this.tabLayout = new TabLayout(this);
        addListener(this.paneState);
    }

    @Override
    public void updateUI() {
        // JDesktopPane's constructor calls updateUI, so this first runs before any field of this
        // class is assigned. Anything the UI objects read from the pane during their own
        // construction is still unset at that point.
        setUI(new DesktopPaneUI(this, new BackgroundPainter(), new GridBackground(this)));
    }

    @Override
    public void start() {
        this.started = true;
        // The window size is taken again and the pending delta cleared, so size changes recorded
        // before start are not replayed.
        this.windowSize.setSize(this.host.getHostFrame().getWindow().getSize());
        this.pendingDelta.setBounds(0, 0, 0, 0);
        scheduleRelayout();
        // The z-order is restored before the per-frame start action runs and before the pane is
        // registered with the dock manager.
        restoreZOrder();
        forEachFrame(new FrameStartAction(this));
        DockManager dockManager = this.host.getDockManager();
        if (dockManager != null) {
            dockManager.register(this);
        }
    }

    @Override
    public void activate(boolean raiseGroups) {
        this.hostActive = true;
        forEachFrame(new FrameActivateAction(this));
        DockManager dockManager = this.host.getDockManager();
        if (dockManager != null) {
            dockManager.setActive(this, true);
        }
        // Passing true always raises the group windows; passing false leaves it to the group
        // setting.
        if (raiseGroups) {
            GroupManager.getInstance().bringToFront(getFrames(), this.host.getHostFrame().getWindow());
        } else if (context().getSettings().getGroupSettings().isRaiseGroupWindows()) {
            GroupManager.getInstance().bringToFront(getFrames(), this.host.getHostFrame().getWindow());
        }
        // With nothing selected, the first DesktopFrame in component order is told it was
        // activated; the selection itself does not change.
        if (getSelectedFrame() == null) {
            DesktopFrame frame = findActiveFrame();
            if (frame != null) {
                frame.onActivated();
            }
        }
        ActivityIndicator.update();
        // Tab listeners hear about activation last, after frames, the dock manager and the
        // activity indicator have been updated.
        this.tabListeners.getAll().forEach(TabListener::onActivation);
    }

    @Override
    public void deactivate() {
        this.hostActive = false;
        forEachFrame(new FrameDeactivateAction(this));
        DockManager dockManager = this.host.getDockManager();
        if (dockManager != null) {
            dockManager.setActive(this, false);
        }
        ActivityIndicator.update();
        this.tabListeners.getAll().forEach(TabListener::onDeactivation);
    }

    @Override
    public void setTabName(String tabName) {
        this.tabName = tabName;
        // Keeps the name in the configuration so it is saved along with the layout.
        this.configuration.setTabName(tabName);
    }

    // Chooses how the frames follow a change of the pane size: scaled, moved within the content, or plain.
    private void adjustBounds(int width, int height, Rectangle delta) {
        // Example: configuration 800x600 and new size 1000x600, with this pane not the selected
        // desktop. Neither early branch runs, so resizeTo calls scaleTo(0, 0, 1.25, 1.0, false).
        boolean freeLayout = this.host.getDesktopSettings().isFreeLayout();
        boolean scaleToFit = this.host.getDesktopSettings().isScaleToFit();
        // The manager scales only when scale-to-fit is on and free layout is off; every other
        // combination stops scaling.
        if (!scaleToFit) {
            this.manager.stopScaling();
        } else if (!freeLayout) {
            this.manager.startScaling();
            CollectionUtils.runLater(this::repaintSelf);
        } else {
            this.manager.stopScaling();
        }
        boolean current = this.host.getTabManager().getSelection().getDesktop() == this;
        // Because of short-circuit evaluation, the flag is read and cleared only when this pane is
        // the selected desktop. Once read, it is cleared even if free layout or no scaling makes
        // the rest of the test fail.
        if (current && this.relayoutRequested.getAndSet(false) && !freeLayout && scaleToFit) {
            resizeScaled(width, height);
            this.adjusting = false;
            return;
        }
        // A null delta, or an adjusting pane, falls through to the plain resize below.
        if (current && !freeLayout && !scaleToFit && delta != null && !this.adjusting) {
            resizeWithin(width, height, delta);
            this.adjusting = false;
            return;
        }
        // An unchanged size leaves frames and configuration as they are.
        if (this.configuration.getWidth() != width || this.configuration.getHeight() != height) {
            resizeTo(width, height);
        }
        this.adjusting = false;
    }

    private void resizeTo(int width, int height) {
        // Both factors are the new size divided by the stored size, in double arithmetic. scaleTo
        // replaces a non-positive factor with 1.
        scaleTo(0, 0, ((double) width) / ((double) this.configuration.getWidth()), ((double) height) / ((double) this.configuration.getHeight()), false);
        this.configuration.setWidth(width);
        this.configuration.setHeight(height);
    }

    private void resizeWithin(int width, int height, Rectangle delta) {
        // In getContentBounds' result, width and height are the right and bottom edges, so the
        // span is the edge minus x or y.
        Rectangle contentBounds = getContentBounds();
        int right = contentBounds.width;
        int bottom = contentBounds.height;
        int contentWidth = contentBounds.width - contentBounds.x;
        int contentHeight = contentBounds.height - contentBounds.y;
        double scaleX = 1.0d;
        double scaleY = 1.0d;
        int dx;
        // Each axis has three cases. If the pane is narrower than the content span, content moves
        // to x 0 and shrinks. If it is between the span and the right edge, content moves left. If
        // it is wider than the right edge, it moves by the delta only when the delta moved left.
        if (width < contentWidth) {
            // Example: content from x 100 to right 700 (span 600), new width 500. This gives dx
            // -100 and scaleX 500/600, about 0.83.
            dx = -contentBounds.x;
            scaleX = ((double) width) / ((double) contentWidth);
        } else if (width <= right) {
            if (delta.x > 0) {
                // Example: x 100, right 700, width 650, delta.x 30, delta.width -30. This gives dx
                // -min(100, 30), which is -30.
                dx = -Math.min(contentBounds.x, Math.abs(delta.width));
            } else {
                // Example: right 700, width 650, no positive delta.x. This gives dx min(-50, 0),
                // which is -50, bringing the right edge to 650.
                dx = Math.min(width - right, 0);
            }
        } else {
            if (delta.x < 0) {
                dx = delta.width;
            } else {
                // Here width is greater than right, so this is always 0.
                dx = Math.min(width - right, 0);
            }
        }
        int dy;
        // Same three cases as the horizontal axis, using y, bottom and the delta's y and height.
        if (height < contentHeight) {
            dy = -contentBounds.y;
            scaleY = ((double) height) / ((double) contentHeight);
        } else if (height <= bottom) {
            if (delta.y > 0) {
                dy = -Math.min(contentBounds.y, Math.abs(delta.height));
            } else {
                dy = Math.min(height - bottom, 0);
            }
        } else {
            if (delta.y < 0) {
                dy = delta.height;
            } else {
                dy = Math.min(height - bottom, 0);
            }
        }
        scaleTo(dx, dy, scaleX, scaleY, false);
        this.configuration.setWidth(width);
        this.configuration.setHeight(height);
    }

    private void resizeScaled(int width, int height) {
        // Same factors as resizeTo, but the frames are scaled proportionally.
        scaleTo(0, 0, ((double) width) / ((double) this.configuration.getWidth()), ((double) height) / ((double) this.configuration.getHeight()), true);
        this.configuration.setWidth(width);
        this.configuration.setHeight(height);
    }

    void scaleTo(int dx, int dy, double scaleX, double scaleY, boolean proportional) {
        // Frames are shifted before the factors are checked and the scaling runs.
        shiftContent(dx, dy);
        // A factor of zero or below (for example, from a zero size) is treated as no scaling on
        // that axis.
        if (scaleX <= 0.0d) {
            scaleX = 1.0d;
        }
        if (scaleY <= 0.0d) {
            scaleY = 1.0d;
        }
        scaleContent(scaleX, scaleY, proportional);
    }

    private void scheduleRelayout() {
        this.relayoutTask.schedule();
    }

    private void relayout() {
        if (this.disposed) {
            return;
        }
        // Relayout is retried through the delayed task until the pane is started, the host is
        // ready, layout is enabled and the tab manager is not updating.
        if (!this.started || !this.host.isReady() || !this.host.getDesktopSettings().isLayoutEnabled()
                || this.host.getTabManager().isUpdating()) {
            scheduleRelayout();
            return;
        }
        DesktopHost currentHost = getHost();
        // The tab bar width is updated only for the active desktop of a TabWindow host, before the
        // size checks below.
        if (currentHost instanceof TabWindow) {
            if (currentHost.getActiveDesktop() == this) {
                ((TabWindow) currentHost).getTabBar().setAvailableWidth(getUsableWidth());
            }
        }
        int width = getWidth();
        int height = getHeight();
        // A zero size ends this relayout without rescheduling; the next setBounds with a new size
        // schedules another.
        if (width == 0 || height == 0) {
            return;
        }
        // windowSize is not updated on this path. So in fixed layout, later calls return here too
        // until a delta is pending or the window is back to the recorded size.
        if (!this.host.getDesktopSettings().isFreeLayout() && isSmallerThanWindow() && !hasOddSize(this.pendingDelta)) {
            return;
        }
        // Copied before pendingDelta is zeroed, because adjustBounds needs the values afterwards.
        Rectangle rectangle = hasOddSize(this.pendingDelta) ? new Rectangle(this.pendingDelta) : null;
        this.windowSize.setSize(this.host.getHostFrame().getWindow().getSize());
        this.pendingDelta.x = 0;
        this.pendingDelta.y = 0;
        this.pendingDelta.width = 0;
        this.pendingDelta.height = 0;
        adjustBounds(width, height, rectangle);
    }

    @Override
    public void expandDirty(Rectangle rectangle) {
        // Values are added field by field rather than as a union. Example: (5, 0, -5, 0) then (3,
        // 0, -3, 0) gives (8, 0, -8, 0). A null rectangle is ignored.
        if (rectangle != null) {
            this.pendingDelta.x += rectangle.x;
            this.pendingDelta.y += rectangle.y;
            this.pendingDelta.width += rectangle.width;
            this.pendingDelta.height += rectangle.height;
        }
    }

    // True when any of the rectangle's values is not zero.
    private static boolean hasOddSize(Rectangle rectangle) {
        if (rectangle == null) {
            return false;
        }
        return rectangle.x != 0 || rectangle.y != 0 || rectangle.width != 0 || rectangle.height != 0;
    }

    private boolean isSmallerThanWindow() {
        // Returns true whenever the ancestor window differs from the recorded size in either
        // dimension, larger or smaller. Returns false when there is no ancestor.
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        if (windowAncestor == null) {
            return false;
        }
        Dimension size = windowAncestor.getSize();
        if (this.windowSize.width == size.width && this.windowSize.height == size.height) {
            return false;
        }
        return true;
    }

    @Override
    public Dimension getPreferredSize() {
        // Layout managers size the pane from the saved configuration, not from its children.
        return this.configuration.getSize();
    }

    @Override
    public void setHost(DesktopHost newHost) {
        // Everything tied to the old host (focus listener, dock entry, settings listener, frame
        // attachment) is released before the tab manager moves the desktop.
        this.host.getHostFrame().getWindow().removeWindowFocusListener(this.focusListener);
        DockManager dockManager = this.host.getDockManager();
        DockableWindow dockable = null;
        if (dockManager != null) {
            dockable = dockManager.undock(this);
            if (dockable != null) {
                dockable.getTabPanel().detach();
            }
        }
        getDesktopSettings().removeListener(this.settingsListener);
        forEachFrame(new FrameDetachAction(this));
        // Called on the old host's tab manager, because host still holds the old host here.
        this.host.getTabManager().moveDesktop(this, newHost);
        this.host = newHost;
        this.windowSize.setSize(this.host.getHostFrame().getWindow().getSize());
        getDesktopSettings().addListener(this.settingsListener);
        this.host.getHostFrame().getWindow().addWindowFocusListener(this.focusListener);
        if (this.popupListener != null) {
            getDesktopSettings().removeListener(this.popupListener);
        }
        // The undocked window is docked again only when the new host has a dock manager.
        if (dockable != null) {
            DockManager newDockManager = newHost.getDockManager();
            if (newDockManager != null) {
                newDockManager.dock(dockable);
                dockable.getTabPanel().attach(newHost);
            }
        }
        forEachFrame(new FrameHostChangeAction(this, newHost));
        this.host.getTabManager().revalidateTabs();
        this.host.getHostFrame().getWindow().revalidate();
        // Runs relayout directly rather than scheduling it, after the new window has been
        // revalidated.
        relayout();
        this.tabListeners.getAll().forEach(TabListener::onMove);
    }

    @Override
    public void removeFrame(JInternalFrame frame) {
        remove(frame);
        // The tab bar is revalidated so it no longer shows the removed frame.
        this.host.getTabManager().revalidateTabs();
    }

    @Override
    public boolean isHostActiveWindow() {
        return this.host.getHostFrame().getWindow().isActive();
    }

    @Override
    public WindowEvent createFocusEvent(WindowEvent windowEvent) {
        // Returns null when no frame is selected. Otherwise the event takes its opposite window
        // and id from the incoming window event.
        DesktopFrame selectedFrame = (DesktopFrame) getSelectedFrame();
        if (selectedFrame != null) {
            return new MouseHandler(this.host.getHostFrame().getWindow(), selectedFrame, windowEvent.getOppositeWindow(), windowEvent.getID());
        }
        return null;
    }

    @Override
    public void setFrameCursor(Cursor cursor) {
        forEachFrame(new FrameCursorAction(this, cursor));
    }

    @Override
    public Rectangle toScreenRect(Rectangle rectangle) {
        // While the host window is hidden, the same rectangle instance is returned without
        // conversion. Otherwise a new rectangle is returned.
        if (!this.host.getHostFrame().getWindow().isVisible()) {
            return rectangle;
        }
        Point point = new Point(rectangle.getLocation());
        SwingUtilities.convertPointToScreen(point, this);
        return new Rectangle(point.x, point.y, rectangle.width, rectangle.height);
    }

    @Override
    public void setCurrentFrame(DesktopFrame frame) {
        // Nothing happens unless StringUtils.areEqual reports a different frame. A null frame
        // clears the current frame and still notifies listeners of the deselection.
        if (!StringUtils.areEqual(this.currentFrame, frame)) {
            DesktopFrame previous = this.currentFrame;
            this.currentFrame = frame;
            if (this.currentFrame != null) {
                this.currentFrame.moveToFront();
            }
            notifySelection(previous, this.currentFrame);
        }
    }

    @Override
    public void setSelectedFrame(JInternalFrame frame) {
        // While the current frame's panel locks selection, a switch to another non-null frame is
        // ignored. Clearing the selection with null is still allowed.
        if (this.currentFrame != null && frame != this.currentFrame && frame != null
                && this.currentFrame.getPanel().isSelectionLocked()) {
            return;
        }
        DesktopFrame previous = (DesktopFrame) getSelectedFrame();
        // Every frame passed here must be a DesktopFrame or null, because of the casts.
        if (previous != null && previous != frame) {
            // The old frame gets an event with id 206. The event is dispatched to the frame
            // directly and also posted to the system event queue.
            MouseHandler deactivation = new MouseHandler(this.host.getHostFrame().getWindow(), previous, (DesktopFrame) frame, 206);
            previous.dispatchDeactivated(deactivation.toInternalEvent());
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(deactivation);
            try {
                // A vetoed selection change is ignored, and the pane carries on with the new
                // selection.
                previous.setSelected(false);
            } catch (PropertyVetoException e) {
            }
        }
        // getSelectedFrame is read again after the super call, so the activation below uses the
        // frame Swing actually holds.
        super.setSelectedFrame(frame);
        DesktopFrame selected = (DesktopFrame) getSelectedFrame();
        if (selected != null) {
            if (selected != previous) {
                // The new frame gets an event with id 205, with the old frame as its opposite.
                MouseHandler activation = new MouseHandler(this.host.getHostFrame().getWindow(), selected, previous, 205);
                selected.dispatchActivated(activation.toInternalEvent());
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(activation);
                try {
                    selected.setSelected(true);
                } catch (PropertyVetoException e) {
                }
            }
            // Runs even when the frame was already selected. frame is non-null here, because a
            // non-null selection came from this argument.
            frame.moveToFront();
        }
        invalidate();
        repaint();
    }

    @Override
    public WindowGroup mostCommonGroup(WindowGroup windowGroup) {
        // An empty pane returns the argument unchanged.
        WindowGroup result = windowGroup;
        HashMap hashMap = new HashMap();
        int maxCount = 0;
        // Every child is counted, and a null group is counted like any other key. Ties go to the
        // group that reached the count first, because the test is strict. Example: A, B, B, A
        // gives B, since A's second hit only equals 2.
        for (Component component : getComponents()) {
            WindowGroup componentGroup = GroupSelector.getGroup(component);
            Integer count = (Integer) hashMap.get(componentGroup);
            if (count == null) {
                count = Integer.valueOf(1);
            } else {
                count = Integer.valueOf(count.intValue() + 1);
            }
            hashMap.put(componentGroup, count);
            if (count.intValue() > maxCount) {
                result = componentGroup;
                maxCount = count.intValue();
            }
        }
        return result;
    }

    @Override
    public void repaintRegion(Rectangle rectangle) {
        if (!this.closed) {
            // Paints synchronously, and stops once the pane is closed.
            paintImmediately(rectangle);
        }
    }

    public boolean isRegionFree(Rectangle rectangle, JComponent excluded, Component otherExcluded) {
        for (Component component : getComponents()) {
            // Only DesktopFrames are tested, and up to two components can be left out of the test.
            if (component != excluded && component != otherExcluded && (component instanceof DesktopFrame) && component.getBounds().intersects(rectangle)) {
                return false;
            }
        }
        return true;
    }

    private void restoreZOrder() {
        List list;
        String zOrder = this.configuration.getZOrder();
        if (StringUtils.isNotEmpty(zOrder)) {
            // The saved string is the comma-joined output of buildTabNames, written by
            // saveConfiguration.
            list = Arrays.asList(StringUtils.split(zOrder, ","));
        } else {
            list = null;
        }
        if (list == null) {
            return;
        }
        // Cleared after reading, so each saved order is applied once.
        this.configuration.setZOrder(null);
        final List arrayList = new ArrayList();
        forEachFrame(new ZOrderCollector(this, arrayList));
        if (arrayList.size() > 0) {
            Collections.sort(arrayList, new ZOrderComparator(this, list));
            for (int i = 0; i < arrayList.size(); i++) {
                // Index 0 is the top of Swing's z-order, so the first frame after sorting ends up
                // in front.
                setComponentZOrder((Component) arrayList.get(i), i);
            }
        }
    }

    @Override
    public void saveConfiguration(WindowConfiguration windowConfiguration, String key) {
        // The main desktop saves its frames with a null tab name.
        String name = this.host.getTabManager().getMainDesktop() == this ? null : getTabName();
        forEachFrame(new FrameSaveAction(this, name, windowConfiguration, key));
        this.configuration.setZOrder(buildTabNames(false));
    }

    @Override
    public void selectTab(String name) {
        DockableWindow dockable;
        if (StringUtils.isNotEmpty(name)) {
            // An empty name keeps the current tab name, but frames below are still renamed with
            // that empty or null value.
            setTabName(name);
        }
        if (this.host.getTabManager().getMainDesktop() == this) {
            name = null;
        }
        // The main desktop only has its tab name changed; its frames and dock title are left
        // alone.
        if (this.host.getTabManager().getMainDesktop() == this) {
            return;
        }
        forEachFrame(new FrameRenameAction(this, name));
        DockManager dockManager = this.host.getDockManager();
        if (dockManager == null) {
            return;
        }
        dockable = dockManager.find(this);
        if (dockable != null) {
            dockable.getTabPanel().setTitle(name);
        }
    }

    @Override
    public String getFirstTabName() {
        // Returns the first DesktopFrame in component order, which is the frontmost. Returns null
        // when there is none.
        for (Component component : getComponents()) {
            if (component instanceof DesktopFrame) {
                return ((DesktopFrame) component).getWindowSettings().desktopTabName();
            }
        }
        return null;
    }

    @Override
    public String buildTabNames(boolean includeWindowTag) {
        // Names are joined in the TreeMap's key order. The collector is also given the component
        // count.
        TreeMap treeMap = new TreeMap();
        StringBuilder sb = new StringBuilder();
        int componentCount = getComponentCount();
        forEachFrame(new TabNameCollector(this, treeMap, componentCount));
        for (Object name : treeMap.values()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append((String) name);
        }
        if (includeWindowTag) {
            // The comma is added only if names came before, so an empty pane with the tag yields
            // just the window key.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(WindowConfigurationMap.buildKey(this.host.getHostFrame().windowTag(), this.host.getHostFrame().windowTagSecondary()));
        }
        return sb.toString();
    }

    @Override
    public void forEachFrame(FrameAction action) {
        for (Component component : getComponents()) {
            // Children that are not DesktopFrames are skipped.
            if (component instanceof DesktopFrame) {
                action.apply((DesktopFrame) component);
            }
        }
    }

    @Override
    public Rectangle getContentBounds() {
        Rectangle rectangle = new Rectangle();
        forEachFrame(new BoundsCollector(this, rectangle));
        // The result holds the right and bottom edges in width and height. Example: collected (50,
        // 20, 300, 200) comes back as (50, 20, 350, 220).
        return new Rectangle(rectangle.x, rectangle.y, rectangle.x + rectangle.width, rectangle.y + rectangle.height);
    }

    @Override
    public Dimension getMinimumSize() {
        Rectangle contentBounds = getContentBounds();
        // The span of the content, derived from the edges returned by getContentBounds.
        int width = contentBounds.width - contentBounds.x;
        int height = contentBounds.height - contentBounds.y;
        if (getDesktopSettings().isFreeLayout()) {
            return new Dimension(Math.min(width, DEFAULT_SIZE.width), Math.min(height, DEFAULT_SIZE.height));
        }
        return new Dimension(width, height);
    }

    @Override
    public void expandBounds(Rectangle rectangle) {
        int width = getWidth();
        int height = getHeight();
        // The union of the pane's own area at (0, 0) with the rectangle.
        Rectangle union = new Rectangle(width, height);
        union.add(rectangle);
        int extraWidth = union.width - width;
        int extraHeight = union.height - height;
        int x = union.x;
        int y = union.y;
        HostFrame hostFrame = this.host.getHostFrame();
        // A rectangle already inside the pane leaves the host frame alone.
        if (x >= 0 && y >= 0 && extraWidth <= 0 && extraHeight <= 0) {
            return;
        }
        // Example: pane 800x600, rectangle (-50, 10, 100, 100). The union is (-50, 0, 850, 600),
        // so the host frame moves 50 left and grows 50 wider.
        hostFrame.setFrameBounds(new Rectangle(hostFrame.getX() + x, hostFrame.getY() + y, hostFrame.getWidth() + extraWidth, hostFrame.getHeight() + extraHeight));
    }

    @Override
    public void addListener(BotAction listener) {
        synchronized (this.selectionListeners) {
            this.selectionListeners.add(listener);
        }
    }

    @Override
    public void removeListener(BotAction listener) {
        synchronized (this.selectionListeners) {
            this.selectionListeners.remove(listener);
        }
    }

    private void notifySelection(DesktopFrame previous, DesktopFrame current) {
        if (previous != current) {
            // Listeners are copied under the lock and called outside it. A callback can then add
            // or remove listeners without disturbing the loop or holding the lock.
            LinkedHashSet<BotAction> linkedHashSet = new LinkedHashSet<>();
            synchronized (this.selectionListeners) {
                linkedHashSet.addAll(this.selectionListeners);
            }
            for (BotAction listener : linkedHashSet) {
                if (previous != null) {
                    // Each listener hears the deselection before the selection.
                    listener.frameDeselected(previous);
                }
                if (current != null) {
                    listener.frameSelected(current);
                }
            }
        }
    }

    @Override
    public void shiftContent(int dx, int dy) {
        if (dx != 0 || dy != 0) {
            forEachFrame(new FrameShiftAction(this, dx, dy));
        }
    }

    void scaleContent(double scaleX, double scaleY, boolean proportional) {
        // An identity scale is skipped unless proportional, so a proportional pass always reaches
        // the frames.
        if (scaleX == 1.0d && scaleY == 1.0d && !proportional) {
            return;
        }
        forEachFrame(new FrameScaleAction(this, scaleX, scaleY, proportional));
    }

    @Override
    public void destroy(boolean discard, String name) {
        boolean shuttingDown = context().getShutdownState().isShuttingDown();
        if (!this.closed) {
            // A tab is offered to the closed-tabs list only on its first destroy, when it is not
            // discarded and the client is not shutting down.
            if (!(discard || shuttingDown)) {
                String closedName = this.host.getTabManager().resolveClosedTabName(name);
                if (StringUtils.isNotEmpty(closedName)) {
                    saveClosedTab(closedName);
                }
            }
        }
        removeListener(this.paneState);
        // Marked disposed before the task is cancelled, so a relayout already running or queued
        // returns early.
        this.disposed = true;
        this.relayoutTask.cancel();
        this.manager.destroy();
        this.tabLayout.dispose();
        // Set before the frames close, so repaintRegion stops painting during the close.
        this.closed = true;
        destroyAll(discard);
        DockManager dockManager = this.host.getDockManager();
        if (dockManager != null) {
            dockManager.unregister(this, discard);
        }
        synchronized (this.selectionListeners) {
            this.selectionListeners.clear();
        }
        this.host.getHostFrame().getWindow().removeWindowFocusListener(this.focusListener);
        getDesktopSettings().removeListener(this.settingsListener);
        if (this.popupListener != null) {
            getDesktopSettings().removeListener(this.popupListener);
        }
        if (this.decorator != null) {
            this.decorator.dispose();
            this.decorator = null;
        }
        // Children are removed only after every listener and decorator is released. Tab listeners
        // hear onClose last.
        removeAll();
        ActivityIndicator.update();
        this.tabListeners.getAll().forEach(TabListener::onClose);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        // The size never drops below 200x100, whatever the caller asks for.
        super.setBounds(x, y, Math.max(200, width), Math.max(100, height));
        // Only a change in effective size schedules a relayout; a move alone does not.
        if (!(getWidth() == oldWidth && getHeight() == oldHeight)) {
            scheduleRelayout();
        }
    }

    @Override
    public void closeAll() {
        destroyAll(false);
    }

    private void destroyAll(boolean discard) {
        // Painting is disabled while frames close. It is turned back on later on the event thread,
        // and the finally block makes sure that is queued even if a close action throws.
        ComponentUtils.setPaintingEnabled(false);
        try {
            forEachFrame(new FrameCloseAction(this, discard));
        } finally {
            SwingUtilities.invokeLater(new PaintingRestoreTask(this));
        }
    }

    @Override
    public boolean hasOverlap(Rectangle rectangle) {
        // The rectangle is in screen coordinates and is converted to pane coordinates.
        Point point = new Point(rectangle.getLocation());
        SwingUtilities.convertPointFromScreen(point, this);
        Rectangle localRectangle = new Rectangle(point, rectangle.getSize());
        for (Component component : Arrays.asList(getComponents())) {
            if ((component instanceof DesktopFrame) && ((DesktopFrame) component).getBounds().intersects(localRectangle)) {
                // Returns false when any DesktopFrame intersects the rectangle, and true when the
                // area is free.
                return false;
            }
        }
        return true;
    }

    @Override
    public Rectangle adjustRect(Rectangle rectangle) {
        return getDesktopManager().constrain(rectangle);
    }

    @Override
    public void setBusy(boolean busy) {
        if (busy && getDesktopManager().isScaling()) {
            // Becoming busy while scaling requests one proportional resize from the next
            // adjustBounds run on the selected desktop.
            this.relayoutRequested.set(true);
            scheduleRelayout();
        }
        getDesktopManager().setBusy(busy);
    }

    @Override
    public void activateFrame(DesktopFrame frame) {
        boolean contained = false;
        for (Component component : getComponents()) {
            if (component == frame) {
                contained = true;
            }
        }
        // Frames that are not direct children of this pane are ignored.
        if (contained) {
            getDesktopManager().activateFrame(frame);
        }
    }

    @Override
    public void handleTabTransfer(TabTransfer transfer) {
        getDesktopManager().handleTabTransfer(transfer);
    }

    @Override
    public void placeComponent(JComponent component, Rectangle rectangle, boolean select, boolean autoPlace, boolean revalidate) {
        AccessPredicate desktopManager = getDesktopManager();
        // Auto-placement is used if either the caller or the manager's auto-arrange setting asks
        // for it.
        boolean arrange = autoPlace || getDesktopManager().isAutoArrange();
        desktopManager.placeComponent(component, rectangle, select, arrange, revalidate);
    }

    @Override
    public int getUsableWidth() {
        int width = getWidth();
        if (this.host instanceof TabWindow) {
            // In a TabWindow, the side bar's width is not usable.
            width -= getHost().getSideBar().getWidth();
        }
        return width;
    }

    public void refreshTabLayout() {
        this.tabLayout.refresh();
    }

    @Override
    public void showContextMenu() {
        // In free layout, a hint popup is shown instead of opening a tab. A dismissal listener is
        // added only when a tab may be opened.
        if (getDesktopSettings().isFreeLayout()) {
            if (this.host.canOpenTab()) {
                this.popupListener = new PopupDismissListener(this);
                getDesktopSettings().addListener(this.popupListener);
            }
            NewUIPopup.show(getRootPane(), this.host.getDesktopSettings().getHintText(), Tags.DESKTOP_LAYOUT_HINT, 8, -30, 10, 2);
            return;
        }
        if (!this.host.canOpenTab()) {
            return;
        }
        openTabIfAllowed();
    }

    private void openTabIfAllowed() {
        // Checks canOpenTab again, then runs OpenTabTask synchronously on the calling thread.
        if (this.host.canOpenTab()) {
            new OpenTabTask(this).run();
        }
    }

    @Override
    public void setSuspended(boolean suspended) {
        forEachFrame(new FrameSuspendAction(this, suspended));
    }

    private void saveClosedTab(String name) {
        if (getFrames().size() == 0) {
            return;
        }
        if (!ClosedTabPolicy.isAllowed(getConfiguration())) {
            return;
        }
        DesktopTabConfigurationList closedTabs = context().getSettings().getClosedTabs();
        // An older entry with this name is removed before the content check. It stays removed even
        // if the tab is then skipped below.
        closedTabs.removeTab(name);
        // Counts the windows that hold at least one restorable content.
        int restorable = 0;
        Iterator iterator = TabConfigurations.collect(getFrames()).iterator();
        while (iterator.hasNext()) {
            WindowConfiguration windowConfiguration = (WindowConfiguration) iterator.next();
            // A window counts once, at its first content that has copying enabled and is not
            // transient.
            for (int i = 0; i < windowConfiguration.getContentCount(); i++) {
                AbstractContent content = windowConfiguration.getContent(i);
                ContentCopySettings copySettings = content.getCopySettings();
                if (copySettings.isEnabled() && !content.isTransient()) {
                    restorable++;
                    break;
                }
            }
        }
        if (restorable == 0) {
            log.info("Tab " + name + " skipped to save to closed due to non restorable content");
            return;
        }
        // The closed entry holds a copy of the configuration, so the live configuration keeps its
        // own name and z-order.
        DesktopConfiguration copy = this.configuration.copy();
        copy.setZOrder(buildTabNames(false));
        DesktopTabConfiguration desktopTabConfiguration = new DesktopTabConfiguration(copy);
        desktopTabConfiguration.getConfiguration().setTabName(name);
        closedTabs.add(desktopTabConfiguration);
        forEachFrame(new ClosedTabSaveAction(this, name, desktopTabConfiguration));
        context().getMainFrame().getClosedTabsMenu().rebuild();
        TabEntry entry = context().getMainFrame().getClosedTabsMenu().findEntry(name);
        // The anchor for the rebuilt menu's entry is deferred to a later event-thread turn.
        StringUtils.invokeLater(new AnchorComponent(this, entry));
    }

    @Override
    public List<DesktopFrame> getFrames() {
        // Builds a new list on each call from the current DesktopFrame children.
        ArrayList arrayList = new ArrayList();
        forEachFrame(new FrameCollector(this, arrayList));
        return arrayList;
    }

    @Override
    public DesktopFrame findActiveFrame() {
        // Falls back to the first DesktopFrame in component order. Returns null when there is
        // none.
        DesktopFrame frame = (DesktopFrame) getActiveFrame();
        if (frame == null) {
            for (Component component : getComponents()) {
                if (component instanceof DesktopFrame) {
                    frame = (DesktopFrame) component;
                    break;
                }
            }
        }
        return frame;
    }

    @Override
    public Rectangle getRawBounds() {
        // Bypasses any override and gives the component's own bounds.
        return super.getBounds();
    }

    protected boolean hasOverlapping() {
        boolean overlapping = false;
        Component[] components = getComponents();
        // Compares every pair of visible DesktopFrames once (n·(n-1)/2 tests) and marks both
        // frames of each intersecting pair. Frames that no longer overlap keep their flag until
        // deselectAllFrames clears it.
        for (int i = 0; i < components.length - 1; i++) {
            if (components[i].isVisible() && components[i] instanceof DesktopFrame) {
                for (int j = i + 1; j < components.length; j++) {
                    if (components[j].isVisible() && components[j] instanceof DesktopFrame) {
                        if (components[i].getBounds().intersects(components[j].getBounds())) {
                            ((DesktopFrame) components[i]).setOverlapped(true);
                            ((DesktopFrame) components[j]).setOverlapped(true);
                            overlapping = true;
                        }
                    }
                }
            }
        }
        return overlapping;
    }

    protected void deselectAllFrames() {
        Component[] components = getComponents();
        // Clears the overlap flag on every DesktopFrame, visible or not.
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DesktopFrame) {
                ((DesktopFrame) components[i]).setOverlapped(false);
            }
        }
    }

    /**
     * Passed as a method reference to CollectionUtils.runLater from adjustBounds.
     */
    private void repaintSelf() {
        repaint();
    }

    /**
     * Package-level entry point to the private relayout.
     */
    static void relayoutOf(DesktopPane pane) {
        pane.relayout();
    }

    /**
     * Package-level entry point to the private scheduleRelayout.
     */
    static void scheduleRelayoutOf(DesktopPane pane) {
        pane.scheduleRelayout();
    }
}
