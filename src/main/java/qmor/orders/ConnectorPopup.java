/*
 * Shows an undecorated, non-modal dialog beside an anchor component and draws a connector panel on
 * the anchor window's popup layer that links the anchor to the dialog's box. create picks the
 * owner window, and setVisible(true) runs install. install places the dialog through computeBounds
 * and getTargetBounds, hooks listeners onto the owner window, resize notifier and table, shows the
 * dialog and then attaches the connector; dispose takes those hooks down and schedules release. A
 * static headless flag, set true when the class loads, selects the branch taken in most methods.
 * Shows and hides go through a PopupPresenter while a pending flag is set; onPresented clears the
 * flag and runs any action stored by showPending. A second side window, for details or alternates,
 * is kept in popupWindow and placed beside a chosen component.
 */
package qmor.orders;

import feature.desktop.DockableWindow;
import feature.desktop.PortfolioTransferHandler;
import feature.desktop.ResizableWindow;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.ClientContext;

import jcolumn.PlusIcon;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyComponent;

import syvivio.OrderType;

import jtable.basic.PageColumnModel;

import veldaren.BaseDialog;
import veldaren.sidecar.OwnerDialogMarker;
import veldaren.sidecar.SidecarDialog;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.hotkey.HotkeyHandler2;
import trader.extendedentry.attached.AlternateSidecar;
import trader.extendedentry.attached.AttachedEntryModel;
import trader.extendedentry.attached.AttachedLeftPanel;
import trader.extendedentry.attached.AttachedRightPanel;
import trader.extendedentry.attached.AttachmentHelper;
import trader.extendedentry.attached.ContentHolder;
import trader.extendedentry.attached.DetailsSidecar;
import trader.permticket.OrderEntryMode;
import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.traverse.TraversePolicy;

public class ConnectorPopup extends BaseDialog implements OwnerDialogMarker, HotkeyComponent {

    private static final Logger LOG = LogManager.getLogger(ConnectorPopup.class);
    private static final int ARROW_SIZE = 8;
    private static final int ARROW_OFFSET = 4;
    /**
     * Passed to AttachmentHelper together with ARROW_OFFSET; this class reads it nowhere else.
     */
    private static final int BOX_GAP = 35;
    private static final int EVENT_MASK = 16;
    /**
     * Vertical space between the anchor's bottom (plus offset) and the popup's top;
     * connectorBounds adds it to the connector's height so the arrow spans that gap.
     */
    private static final int GAP = 6;

    public static final String RELOCATED_PROPERTY = "relocatedOnMoved";
    /**
     * Property name that KeyboardFocusManager fires on; install registers FocusWatcher under it
     * and dispose removes it under the same name.
     */
    private static final String FOCUS_OWNER_PROPERTY = "permanentFocusOwner";
    private static final String OPACITY_PROPERTY = "opacity";

    /**
     * Shared by every instance and by the static helpers; the static block below sets it to true,
     * and a constructor may write it again.
     */
    private static boolean headless;

    static {
        setHeadless(true);
    }

    @Override
    protected boolean shouldRestoreBounds() {
        return false;
    }

    @Override
    public FontType getFontType() {
        return fontType;
    }

    /**
     * Extra vertical distance between the anchor and the popup; computeBounds and connectorBounds
     * both add it.
     */
    public void setOffset(int value) {
        offset = value;
    }

    /**
     * Least screen space to the left of the popup's left edge; computeBounds flips the popup to
     * the connector's left edge when the space is smaller.
     */
    public void setMinGap(int minGap) {
        this.minGap = minGap;
    }

    public Component getConnector() {
        return connector;
    }

    public int getConnectorSide() {
        return connectorSide;
    }

    public AdditionalParametersDialog.ConnectorDirection getConnectorDirection() {
        return connectorDirection;
    }

    public boolean isReady() {
        // Compares the inverted flag with pending: with the flag set, as it is at class load, the
        // popup counts as ready when no show or hide is pending.
        return isNotHeadless() == pending;
    }

    public Component getAnchor() {
        return anchor;
    }

    /** State of a popup that is not shown yet. */
    public static final int STATE_NEW = 0;
    /** State of a shown popup. */
    public static final int STATE_SHOWN = 1;
    /** State while a show or hide of the popup is pending. */
    public static final int STATE_PENDING = 2;
    /** State of a closed (disposed) popup. */
    public static final int STATE_CLOSED = 4;

    /** Where the popup is in its life: one of the STATE_ constants. */
    public int getState() {
        // Order matters: a disposed popup reports CLOSED even while an animation is pending, and
        // pending wins over visibility.
        if (closed) {
            return STATE_CLOSED;
        }
        if (pending) {
            return STATE_PENDING;
        }
        return super.isVisible() ? STATE_SHOWN : STATE_NEW;
    }

    /** The component the popup is anchored to. */
    static Component getComponentOf(ConnectorPopup popup) {
        return popup.anchor;
    }

    /** The table the anchor of the popup sits in, or null. */
    static jtable.basic.BasicTable getBasicTableOf(ConnectorPopup popup) {
        // Null when the anchor is not inside a BasicTable.
        return (jtable.basic.BasicTable) SwingUtilities.getAncestorOfClass(jtable.basic.BasicTable.class, popup.anchor);
    }

    /**
     * Same ancestor lookup as getBasicTableOf, but typed to PageColumnModel; install registers the
     * popup with it and dispose unregisters it.
     */
    private PageColumnModel getBasicTable() {
        return (PageColumnModel) SwingUtilities.getAncestorOfClass(PageColumnModel.class, anchor);
    }

    private JTable getTable() {
        return (JTable) SwingUtilities.getAncestorOfClass(JTable.class, anchor);
    }

    /**
     * Creates the popup owned by the visible sidecar that belongs to the anchor's window, if there is one.
     */
    public static ConnectorPopup create(Component anchor, int connectorAlignment, boolean centered, FontType fontType) {
        // With the flag set, each visible sidecar whose owner equals the current target replaces
        // the target, so the popup is owned by a sidecar that belongs to the anchor's window
        // rather than by that window.
        boolean headless = isHeadless();
        Window ownerWindow = qmor.BoxPainter.findAncestor(Window.class, anchor);
        Window targetOwnerWindow = ownerWindow;
        int sidecarsCount = SidecarDialog.getVisibleSidecars().size();
        if (headless) {
            if (sidecarsCount > 0) {
                Iterator iterator = SidecarDialog.getVisibleSidecars().iterator();
                while (iterator.hasNext()) {
                    SidecarDialog dialog = (SidecarDialog) iterator.next();
                    Window dialogOwnerWindow = dialog.getOwnerWindow();
                    // The comparison uses the moving target, so within one pass a sidecar owned by
                    // an earlier match can take over from it.
                    if (dialogOwnerWindow != targetOwnerWindow) {
                        continue;
                    }
                    targetOwnerWindow = dialog;
                }
            }
            // The count is reused as a 0/1 marker: 1 when the chosen owner is a Dialog, which
            // selects the Dialog constructor below.
            sidecarsCount = targetOwnerWindow instanceof Dialog ? 1 : 0;
        }
        if (headless) {
            if (sidecarsCount != 0) {
                ownerWindow = targetOwnerWindow;
                return new ConnectorPopup((Dialog) ownerWindow, anchor, connectorAlignment, centered, fontType);
            }
            // No Dialog owner: 1 when the target is a Frame. If it is neither, the anchor-only
            // constructor runs.
            sidecarsCount = targetOwnerWindow instanceof Frame ? 1 : 0;
        }
        // With the flag clear, the count here is still the number of visible sidecars, and a
        // nonzero count passes the anchor's own window to the Frame constructor.
        if (sidecarsCount != 0) {
            ownerWindow = targetOwnerWindow;
            return new ConnectorPopup((Frame) ownerWindow, anchor, connectorAlignment, centered, fontType);
        }

        return new ConnectorPopup(anchor, connectorAlignment, centered, fontType);
    }

    public ConnectorPopup(Component anchor, int connectorAlignment, boolean centered, FontType fontType) {
        // Uses qmor.BoxPainter to find the anchor's Frame and passes it as the owner.
        this(qmor.BoxPainter.findAncestor(Frame.class, anchor), anchor, connectorAlignment, centered, fontType);
    }

    public ConnectorPopup(Dialog owner, Component anchor, int connectorAlignment, boolean centered, FontType fontType) {
        super(owner);
        boolean headless = isNotHeadless();
        this.connectorDirection = AdditionalParametersDialog.ConnectorDirection.DOWN;
        connectorSide = SwingUtilities.LEFT;
        // borderColor is a field initializer and has already run after super(), so the connector
        // and, later, wrapContent get the same color.
        this.connector = new ConnectorPanel(this.borderColor);
        this.minGap = 5;
        this.offset = 0;
        this.presenter = new PopupPresenter(this, this);
        this.contentPanel = new ContentHolder();
        this.connectorController = new ConnectorController(this);
        this.attachedEntry = new AttachedEntryModel(this.contentPanel, ConnectorListener.DEFAULT);
        this.attachmentHelper = new AttachmentHelper(this, this.connectorController, ARROW_OFFSET, BOX_GAP);
        // The repeating repaint task is only created here; addListeners starts it and release
        // stops it.
        this.scheduler = DelayedTask.create(100, new RepaintTask(this));
        this.repaintTask = this::repaintSelf;
        this.parentListener = new ComponentWatcher(this);
        // configureWindow registers toolkitListener with the Toolkit, so this field must be set
        // before configureWindow runs.
        this.toolkitListener = new ToolkitEventHandler(this);
        this.anchor = anchor;
        this.connectorAlignment = connectorAlignment;
        this.centered = centered;
        this.fontType = fontType;
        configureWindow();
        // The local holds the inverted flag, so setHeadless(!headless) writes back the value the
        // flag had on entry.
        if (!StringUtils.isFlagSet()) {
            setHeadless(!headless);
        }
    }

    public ConnectorPopup(Frame owner, Component anchor, int connectorAlignment, boolean centered, FontType fontType) {
        super(owner);
        boolean headless = isNotHeadless();
        this.connectorDirection = AdditionalParametersDialog.ConnectorDirection.DOWN;
        connectorSide = SwingUtilities.LEFT;
        this.connector = new ConnectorPanel(this.borderColor);
        this.minGap = 5;
        this.offset = 0;
        this.presenter = new PopupPresenter(this, this);
        this.contentPanel = new ContentHolder();
        this.connectorController = new ConnectorController(this);
        this.attachedEntry = new AttachedEntryModel(this.contentPanel, ConnectorListener.DEFAULT);
        this.attachmentHelper = new AttachmentHelper(this, this.connectorController, ARROW_OFFSET, BOX_GAP);
        this.scheduler = DelayedTask.create(100, new RepaintTask(this));
        this.repaintTask = this::repaintSelf;
        this.parentListener = new ComponentWatcher(this);
        this.toolkitListener = new ToolkitEventHandler(this);
        this.anchor = anchor;
        this.connectorAlignment = connectorAlignment;
        this.centered = centered;
        this.fontType = fontType;
        configureWindow();
        // Unlike the Dialog constructor, this one leaves the headless flag alone and, when the
        // flag is clear, writes StringUtils' own flag value back into it.
        if (headless) {
            StringUtils.setFlag(StringUtils.isFlagSet());
        }
    }

    public trader.extendedentry.ExtendedEntry getExtendedEntry() {
        boolean headless = isHeadless();
        // The content pane's first child is the ContentHolder that wrapContent placed inside
        // PopupContentPanel, so this only works after setContentPane.
        ContentHolder contentHolder = (ContentHolder) this.getContentPane().getComponent(0);
        Component extEntryPanelObject = contentHolder;
        if (headless) {
            // An empty holder means no order panel has been set yet, so null is returned;
            // otherwise the child that wrapContent added at NORTH is cast to the order panel.
            if (contentHolder.getComponentCount() <= 0) {
                return null;
            }
            extEntryPanelObject = contentHolder.getComponent(0);
        }
        trader.extendedentry.ExtendedOrderPanel extEntryPanelObject1 = (trader.extendedentry.ExtendedOrderPanel) extEntryPanelObject;
        return extEntryPanelObject1.getModel().getExtendedEntry();
    }

    @Override
    public void setContentPane(Container contentPane) {
        // Every content pane set through this method is wrapped in the bordered ContentHolder and
        // the transparent outer panel before the base class sees it.
        super.setContentPane(wrapContent((Component) contentPane));
    }

    @Override
    public void setVisible(boolean visible) {
        // With the flag set, a show goes through install instead of the base class, and a second
        // show of a visible popup does nothing.
        boolean headless = isHeadless();
        boolean headlessVisible = visible;
        if (headless) {
            if (headlessVisible) {
                if (headless) {
                    if (super.isVisible()) {
                        return;
                    }
                }
                this.install();
                if (headless) {
                    return;
                }
            }
            if (!headless) {
                this.dispose();
                return;
            }

            // With the flag set, a hide reaches here; a visible popup is hidden and then disposed,
            // so a hidden popup is not shown again.
            headlessVisible = super.isVisible();
        }

        if (!headlessVisible) {
            return;
        }
        super.setVisible(false);

        this.dispose();
    }

    private void relayout() {
        // Bounds are read before pack so the growth in height can be measured.
        Rectangle bounds = this.getBounds();
        boolean headless = isHeadless();
        this.getContentPane().invalidate();
        this.pack();
        Rectangle newBounds = this.getBounds();
        if (headless) {
            // When the popup sits above the anchor, it is moved up by its growth so its bottom
            // stays by the anchor: a height going from 200 to 260 at y 500 moves y to 440.
            if (connectorDirection == AdditionalParametersDialog.ConnectorDirection.UP) {
                this.setLocation(bounds.x, bounds.y - (newBounds.height - bounds.height));
            }
        }
        // The repaint is queued rather than done at once, so it runs after the layout that pack
        // started.
        SwingUtilities.invokeLater(repaintTask);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // With the flag set and the connector on the left, the popup's right edge is pinned to
        // rightEdge; 0 there means computeBounds has not set it yet.
        boolean headless = isHeadless();
        int boundsX = x;
        if (headless) {
            if (connectorSide == SwingUtilities.LEFT) {
                if (headless) {
                    if (rightEdge != 0) {
                        int computedBoundsX = x + width;
                        if (headless) {
                            // For example, rightEdge 900, x 600 and width 250 give a right end of
                            // 850, which is short of 900, so x becomes 650; a right end at or past
                            // rightEdge leaves x as given.
                            if (computedBoundsX < rightEdge) {
                                computedBoundsX = rightEdge - width;
                            } else {
                                computedBoundsX = x;
                            }
                        } else {
                            computedBoundsX = computedBoundsX - rightEdge;
                        }
                        boundsX = computedBoundsX;
                    }
                }
            }
        }
        super.setBounds(boundsX, y, width, height);
    }

    public void showForOrder(OrderType orderType) {
        // With the flag set, the popup is scheduled only if the extended entry exists, supports
        // the order type, and the popup is not already visible.
        boolean headless = isNotHeadless();
        trader.extendedentry.ExtendedEntry entry = this.getExtendedEntry();
        boolean enabled;
        // A null entry counts as unsupported here, so supports is never called on a null entry.
        if (!headless && entry == null) {
            enabled = false;
        } else {
            enabled = entry.getOrderTypes().supports(orderType.getKey());
        }

        if (!headless) {
            if (!enabled) {
                return;
            }
            enabled = this.isVisible();
        }

        if (enabled) {
            return;
        }
        this.scheduleShow();
    }

    private void install() {
        // Bounds are set before anything is shown, because the attachment task and the connector
        // rely on them.
        boolean headless = isHeadless();
        Window windowAncestor = SwingUtilities.getWindowAncestor(this.anchor);
        this.positionPopup();
        AttachmentTask attachmentTask = new AttachmentTask(this, anchor);
        attachmentTask.execute();
        ShowTask showTask = new ShowTask(this);
        // Created only for resizable windows; the same instance is handed to WindowCloseHandler
        // below along with showTask.
        ParentWindowListener parentListener = windowAncestor instanceof ResizableWindow ? new ParentWindowListener(this) : null;
        if (headless) {
            if (windowAncestor != null) {
                windowAncestor.addComponentListener(showTask);
                // A docked frame of the top DockableWindow also gets showTask, so moves of either
                // window reach it.
                Window topWindow = StringUtils.getTopWindow(anchor);
                if (topWindow instanceof DockableWindow) {
                    DockableWindow dockableWindow = (DockableWindow) topWindow;
                    PortfolioTransferHandler transferHandler = dockableWindow.getDockedFrame();
                    if (transferHandler != null) {
                        transferHandler.addComponentListener(showTask);
                    }
                }
            }
        }

        if (headless) {
            if (windowAncestor instanceof ResizableWindow) {
                ((ResizableWindow) windowAncestor).getResizeNotifier().addListener(parentListener);
            }
        } else {
            ((ResizableWindow) windowAncestor).getResizeNotifier().addListener(parentListener);
        }

        this.addWindowListener(new WindowCloseHandler(this, windowAncestor, showTask, parentListener));
        PageColumnModel basicTable = this.getBasicTable();
        if (headless) {
            if (basicTable != null) {
                basicTable.registerPopup(this);
            }
            // The dialog is made visible before attach, because attach builds the connector from
            // the direction and bounds that positionPopup chose.
            super.setVisible(true);
            this.attach();
        }

        // The null check keeps repeated installs from stacking focus listeners; dispose removes
        // the listener and sets the field back to null.
        if (this.focusListener == null) {
            KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            this.focusListener = new FocusWatcher(this, manager);
            manager.addPropertyChangeListener(FOCUS_OWNER_PROPERTY, this.focusListener);
        }
    }

    private void positionPopup() {
        // Runs computeBounds and stores the resulting width as the floor that getPreferredSize
        // keeps.
        JLayeredPane popupLayer = qmor.BoxPainter.getLayeredPane(this.anchor);
        Window owner = SwingUtilities.getWindowAncestor(this.anchor);
        Rectangle bounds = this.computeBounds(owner, popupLayer, this.getContentPane());
        this.width = bounds.width;
        this.setBounds(bounds);
    }

    @Override
    public Dimension getPreferredSize() {
        // The width never falls below the width given at positioning, so a later pack in relayout
        // can change the height without narrowing the popup: a content width of 280 against a
        // stored 320 gives 320.
        Dimension preferredSize = super.getPreferredSize();
        preferredSize.width = Math.max(this.width, preferredSize.width);
        return preferredSize;
    }

    @Override
    public void dispose() {
        // Set first so getState reports CLOSED even while the cleanup below is still running.
        closed = true;
        boolean headless = isHeadless();
        super.setVisible(false);
        // Removes the listener that configureWindow added in the constructor.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this.toolkitListener);
        if (headless) {
            if (this.focusListener != null) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(FOCUS_OWNER_PROPERTY, this.focusListener);
                this.focusListener = null;
            }
        }
        PageColumnModel basicTable = this.getBasicTable();
        if (headless) {
            if (basicTable != null) {
                basicTable.unregisterPopup(this);
            }
            super.dispose();
        }

        // With the flag set the delay becomes 1000 ms; otherwise it is 1 when the registered model
        // is also a JTable and 0 if not.
        int defaultDelay = basicTable instanceof JTable ? 1 : 0;
        if (headless) {
            if (basicTable instanceof JTable) {
                JTable table = (JTable) basicTable;
                // Focus goes back to the table only when it is not editing, and the request is
                // queued so it runs after this window has gone.
                if (!table.isEditing()) {
                    CollectionUtils.runLater(() -> {
                        ConnectorPopup.focusTable(table);
                    });
                }
            }
            defaultDelay = 1000;
        }

        int delayMs = defaultDelay;
        // Release, which stops the repaint task and cleans up the content, runs after the delay
        // rather than inside dispose.
        DelayedTask.schedule(delayMs, this::release);
    }

    @Override
    protected boolean shouldRequestFocus() {
        // With the flag set, the popup takes focus unless its anchor sits in a table that is
        // editing; an anchor outside any table always takes focus.
        boolean headless = isNotHeadless();
        JTable table = this.getTable();
        if (!headless) {
            if (table == null) {
                return true;
            }
        }

        boolean finalRetValue = table.isEditing();
        if (headless) {
            return finalRetValue;
        }

        if (finalRetValue) {
            return false;
        } else {
            return true;
        }
    }

    private Rectangle computeBounds(Window owner, Component popupLayer, Component contentPanel) {
        boolean headless = isHeadless();
        // The direction is reset on every computation, and the popup flips upward below only if it
        // would not fit.
        this.connectorDirection = AdditionalParametersDialog.ConnectorDirection.DOWN;
        if (headless) {
            // With the flag set, an anchor with no layered pane gets an empty rectangle.
            if (popupLayer == null) {
                return new Rectangle();
            }
        }
        Rectangle tableCoordsTargetBounds = this.getTargetBounds();
        Component source = popupLayer;
        if (headless) {
            source = this.anchor;
        }
        Rectangle targetBounds = SwingUtilities.convertRectangle(source, tableCoordsTargetBounds, popupLayer);
        Dimension contentSize = null;
        if (headless) {
            // preferredDims is the size captured in scheduleShow; before any scheduled show, the
            // current preferred size is used.
            if (this.preferredDims == null) {
                contentSize = contentPanel.getPreferredSize();
            } else {
                contentSize = this.preferredDims;
            }
        } else {
            contentSize = this.preferredDims;
        }
        int minWidth = this.getMinimumSize().width;
        int contentWidth = Math.max(contentSize.width, minWidth);
        // The monitor is looked up from a 1x1 rectangle at the owner's top-left corner, so the
        // owner's position picks the screen.
        Monitor monitor = MonitorConfiguration.getInstance().findMonitor(new Rectangle(owner.getLocation(), new Dimension(1, 1)));
        // The popup is right-aligned to the connector: a connector at x 500, width 17, with
        // content 300 wide, gives x 217 in layer coordinates.
        int popupX = this.subtract(targetBounds.x + targetBounds.width, contentWidth);
        Point popupPoint = targetBounds.getLocation();
        SwingUtilities.convertPointToScreen(popupPoint, popupLayer);
        // Screen x of the connector's right edge; setBounds pins the popup to it while the
        // connector side is LEFT.
        this.rightEdge = popupPoint.x + targetBounds.width;
        // The connector's own top offset is subtracted again, leaving the anchor's top, and the
        // anchor height, offset and GAP are added to it: an anchor top at 100, height 20 and
        // offset 0 give 126.
        int popupY = targetBounds.y - this.getTargetBounds().y + this.anchor.getHeight() + this.offset + GAP;
        Point finalPopupPoint = new Point(popupX, popupY);
        SwingUtilities.convertPointToScreen(finalPopupPoint, popupLayer);
        int availableSpaceLeft = finalPopupPoint.x - monitor.getBounds().x;
        int availableHeight = availableSpaceLeft;
        if (headless) {
            // Too little room on the monitor's left: the popup instead starts at the connector's
            // left edge and extends to the right.
            if (availableSpaceLeft < minGap) {
                popupX = targetBounds.x;
                finalPopupPoint = new Point(popupX, popupY);
                SwingUtilities.convertPointToScreen(finalPopupPoint, popupLayer);
                this.connectorSide = SwingUtilities.RIGHT;
            }
            // Reused as the monitor's bottom edge for the flip test that follows.
            availableHeight = monitor.getBounds().y + monitor.getBounds().height;
        }

        if (headless) {
            // If the popup would pass the monitor's bottom edge, it is moved above the anchor. For
            // example, content 300, offset 0 and anchor 20 shift y up by 300+0+20+8+4=332.
            if (finalPopupPoint.y + offset + GAP + contentSize.height > availableHeight) {
                finalPopupPoint.y -= contentSize.height + offset + anchor.getSize().height + ARROW_SIZE + 4;
                connectorDirection = AdditionalParametersDialog.ConnectorDirection.UP;
            }
        } else {
            finalPopupPoint.y -= contentSize.height + offset + anchor.getSize().height + ARROW_SIZE + 4;
            connectorDirection = AdditionalParametersDialog.ConnectorDirection.UP;
        }
        Rectangle popupBounds = new Rectangle(finalPopupPoint.x, finalPopupPoint.y, contentWidth, contentSize.height);
        // With the flag set, the computed box is returned, sized to the content width and height.
        if (headless) {
            return popupBounds;
        }
        return new Rectangle();
    }

    /**
     * Overridable, so a subclass can change how the left edge is found from the connector's right
     * edge and the content width.
     */
    protected int subtract(int currentX, int anchorWidth) {
        return currentX - anchorWidth;
    }

    private Rectangle connectorBounds() {
        Rectangle targetBounds = this.getTargetBounds();
        // With the flag set, the connector is sized to span from the anchor down to the popup, or
        // up to it.
        boolean headless = isNotHeadless();
        Rectangle connectorBounds = SwingUtilities.convertRectangle(this.anchor, targetBounds, this.connector.getParent());
        if (!headless) {
            if (this.connectorDirection == AdditionalParametersDialog.ConnectorDirection.DOWN) {
                // Going down, the height runs from the connector's top to the anchor's bottom,
                // plus offset and GAP: an anchor 20 tall with the connector top at 2 and offset 0
                // gives 18 plus 6, which is 24.
                connectorBounds.height = this.anchor.getHeight() - targetBounds.y + this.offset;
                connectorBounds.height += GAP;
                return connectorBounds;
            }
            connectorBounds.y -= targetBounds.y + this.offset;
            connectorBounds.height = this.offset + targetBounds.y + targetBounds.height;
            connectorBounds.height += GAP;
        }

        connectorBounds.y -= GAP;
        return connectorBounds;
    }

    private JPanel wrapContent(Component content) {
        // Clears any earlier content, so only the latest pane is held.
        this.contentPanel.removeAll();
        this.contentPanel.setLayout(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createLineBorder(this.borderColor, 2));
        Color bgColor = content.getBackground();
        this.contentPanel.setBackground(bgColor);
        // NORTH keeps the content at its preferred height inside the border.
        this.contentPanel.add(content, BorderLayout.NORTH);
        JPanel popupContentPanel = new PopupContentPanel(this, new BorderLayout());
        popupContentPanel.setName(this.getClass().getSimpleName());
        popupContentPanel.setOpaque(false);
        popupContentPanel.add(this.contentPanel);
        return popupContentPanel;
    }

    private void alignToParent() {
        int parentWidth = this.anchor.getParent().getWidth();
        boolean headless = isHeadless();
        Point loc = this.connector.getLocation();
        // Integer division splits the parent's width change in half, since the connector follows a
        // centered anchor: growth of 100 moves it 50, and growth of 5 moves it 2.
        int delta = (parentWidth - this.lastParentWidth) / 2;
        loc.x += delta;
        this.lastParentWidth = parentWidth;
        this.connector.setLocation(loc);

        if (headless) {
            if (this.connectorSide == SwingUtilities.LEFT) {
                // With the connector on the left, only growth can push its right edge past
                // rightEdge; a shrink leaves the popup where it is.
                if (delta <= 0) {
                    return;
                }
                Point p = new Point(loc.x + this.connector.getWidth(), 0);
                SwingUtilities.convertPointToScreen(p, this.connector.getParent());
                if (this.rightEdge < p.x) {
                    this.rightEdge = p.x;
                    Rectangle rect = this.getBounds();
                    // The popup widens by the delta only when that beats the stored width, and the
                    // stored width follows, so later packs keep the new width.
                    if (rect.width + delta > this.width) {
                        rect.width += delta;
                        this.width = rect.width;
                    }
                    this.setBounds(rect);
                }
                return;
            }
        }

        if (headless) {
            // With the connector on the right, a shrink moves the popup's left edge to the
            // connector's new screen x, but only when the popup currently lies to the right of it.
            if (delta < 0) {
                Rectangle rectx = getBounds();
                Point p = new Point(loc.x, 0);
                SwingUtilities.convertPointToScreen(p, this.connector.getParent());
                if (headless) {
                    if (rectx.x > p.x) {
                        rectx.x = p.x;
                    } else {
                        return;
                    }
                } else {
                    rectx.x = p.x;
                }

                this.setBounds(rectx);
            }
        }
    }

    protected void attach() {
        // With the flag set, the connector is added to the popup layer of the anchor's window;
        // without a layered pane, nothing is attached.
        boolean headless = isNotHeadless();
        JLayeredPane popupLayer = qmor.BoxPainter.getLayeredPane(this.anchor);
        Container container = popupLayer;
        if (!headless) {
            if (popupLayer == null) {
                return;
            }
            popupLayer.add(this.connector, JLayeredPane.POPUP_LAYER);
            this.connector.setName(this.getClass().getSimpleName() + ".connector");
            // Uses the direction that computeBounds chose, so this must run after positionPopup.
            this.connector.setDirection(this.connectorDirection);
            this.connector.setBackground(Color.green);
            this.connector.setIcon(Icons.CONNECTOR);
            this.connector.setBounds(this.connectorBounds());
            popupLayer.validate();
            // The starting width that alignToParent measures changes against.
            this.lastParentWidth = this.anchor.getParent().getWidth();
            container = this.anchor.getParent();
        }
        // The same listener is removed from the anchor's parent in detach.
        container.addComponentListener(this.parentListener);
    }

    private void detach() {
        Component anchorParent = this.anchor.getParent();
        anchorParent.removeComponentListener(this.parentListener);
        // Removes the connector from its layered pane.
        qmor.BoxPainter.removeFromParent(this.connector, true);
    }

    private void configureWindow() {
        this.setResizable(false);
        this.setModal(false);
        this.setUndecorated(true);
        this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // A close request disposes the window, which runs the overridden dispose and its cleanup.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Toolkit.getDefaultToolkit().addAWTEventListener(this.toolkitListener, EVENT_MASK);
    }

    /**
     * Bounds of the connector in the anchor's coordinates.
     */
    protected Rectangle getTargetBounds() {
        // With the flag set, the width is a font-scaled connector size and x depends on
        // connectorAlignment: 0 centers it, 2 places it by the more button, and 4 puts it at the
        // right end.
        int xOffset = 0;
        boolean headless = isHeadless();
        int topOffset = 0;
        int borderSize = 0;
        JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, this.anchor);
        Rectangle moreBounds = null;
        if (headless) {
            if (table != null) {
                // A table can give the exact bounds of its "more" cell as a client property; when
                // it does, only the height comes from the anchor.
                moreBounds = (Rectangle) table.getClientProperty("MoreBounds");
            }
        }
        if (headless) {
            if (table != null && moreBounds != null) {
                // the table tells where its "more" cell is
                return new Rectangle(moreBounds.x, moreBounds.y, moreBounds.width, this.anchor.getHeight());
            }
            borderSize = feature.font.FontRegistry.scale(16, ComponentUtils.resizeFont(this.getFontType().font(), -2)) - 1;
        }

        if (headless) {
            // An even size is made odd so the arrow has a center pixel: a scaled 16 becomes 17.
            if (borderSize % 2 == 0) {
                ++borderSize;
            }

            switch (this.connectorAlignment) {
                case 0:
                    // Centered: an anchor 100 wide with a connector 15 wide gives x 42.
                    xOffset = (this.anchor.getWidth() - borderSize) / 2;
                    break;
                case 2:
                    Insets padding = PlusIcon.padding;
                    topOffset = 2;
                    OrderEntryMode orderEntry = ClientContext.instance().getConfiguration().getDocument().getOrderEntryConfiguration().getOrderEntryMode();
                    JLabel label = new JLabel(orderEntry.moreButtonText());
                    label.setFont(ComponentUtils.resizeFont(this.getFontType().font().deriveFont(Font.BOLD), orderEntry.moreButtonFontOffset()));
                    if (this.centered) {
                        // A centered more button: the anchor's height minus 3, made odd, is taken
                        // from its width; a height of 22 gives 19, so x is the width minus 19.
                        int labelHeight = this.anchor.getHeight() - 3;
                        if (labelHeight % 2 == 0) {
                            ++labelHeight;
                        }
                        xOffset = this.anchor.getWidth() - labelHeight;
                    } else {
                        xOffset = padding.left;
                    }
                    break;
                case 4:
                    xOffset = this.anchor.getWidth() - borderSize;
                    break;
                default:
                    LOG.info("Unsupported connectorAlignment: " + this.connectorAlignment);
                    break;
            }
        }

        Component parent = this.anchor.getParent();
        if (headless) {
            if (parent == null) {
                return new Rectangle(xOffset, topOffset, borderSize, this.anchor.getHeight());
            }
        }
        // The anchor's visible width inside its parent: an anchor 120 wide at x 400 in a parent
        // 480 wide gives 80, so with a size of 15 an x of 105 is cut back to 65.
        int maxWidth = Math.min(this.anchor.getWidth(), this.anchor.getParent().getWidth() - this.anchor.getLocation().x);
        if (headless) {
            if (xOffset >= maxWidth - borderSize) {
                xOffset = maxWidth - borderSize;
            }
        } else {
            xOffset = xOffset - (maxWidth - borderSize);
        }

        return new Rectangle(xOffset, topOffset, borderSize, this.anchor.getHeight());
    }

    public void scheduleShow() {
        boolean headless = isHeadless();
        // With the flag set, a repeated request is ignored while one is pending; onPresented
        // clears pending when the animation ends.
        if (headless) {
            if (this.pending) {
                return;
            }
            // The size is captured now, so computeBounds places the popup for the content as it
            // was when the show was asked for.
            this.preferredDims = this.getContentPane().getPreferredSize();
            this.pending = true;
        }
        this.presenter.animateIn();
    }

    public void showPending(Runnable finishAction) {
        boolean headless = isNotHeadless();
        // With the flag set, the hide is started and finishAction is stored for onPresented to
        // run; a call made while pending drops the stored action, so neither action runs.
        if (!headless) {
            if (!this.pending) {
                this.pending = true;
                this.pendingAction = finishAction;
                this.presenter.animateOut();
            } else {
                this.pendingAction = null;
            }
        } else {
            this.pendingAction = null;
        }
        if (!headless) {
            if (this.popupWindow == null) {
                return;
            }
        }
        // The side window is hidden too, when there is one.
        this.popupWindow.setVisible(false);
    }

    /** Hides the popup with no action to run once it is gone. */
    public void dismiss() {
        showPending(null);
    }

    public static ConnectorPopup getAncestor(Component c) {
        // Null when c is not inside a ConnectorPopup.
        return (ConnectorPopup) SwingUtilities.getAncestorOfClass(ConnectorPopup.class, c);
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        boolean headless = isNotHeadless();
        // Hotkeys in the popup go to the nearest hotkey component above the anchor, so they act as
        // they do in the host; with the flag set, null is returned when there is none.
        HotkeyComponent hotkeyComponent = HotkeyAction.findHotkeyComponent(anchor.getParent());
        if (!headless) {
            if (hotkeyComponent == null) {
                return null;
            }
        }

        return hotkeyComponent.getHotkeyHandler();
    }

    /**
     * Returns the showing popup owned by the window that contains the given component.
     *
     * @return the popup if there is one, otherwise null
     */
    public static ConnectorPopup findOwnedPopup(Component component) {
        // Only windows owned directly by the component's window are checked, and the first one
        // showing, in getOwnedWindows order, is returned.
        boolean headless = isNotHeadless();
        ConnectorPopup retValue = null;
        Window ancestor = SwingUtilities.getWindowAncestor(component);
        if (!headless) {
            if (ancestor == null) {
                return retValue;
            }
        }

        for (Window owned : ancestor.getOwnedWindows()) {
            if (owned instanceof ConnectorPopup) {
                if (owned.isShowing()) {
                    retValue = (ConnectorPopup) owned;
                    break;
                }
            }
        }
        return retValue;
    }

    public void hideOwned() {
        // With the flag set, the side window is hidden through setVisibleDirect only when it
        // exists and is visible.
        boolean headless = isNotHeadless();
        if (!headless) {
            if (this.popupWindow == null) {
                return;
            }
        }
        if (!headless) {
            if (!this.popupWindow.isVisible()) {
                return;
            }
        }
        this.popupWindow.setVisibleDirect(false);
    }

    public void addListeners(ConnectorListener... contract) {
        boolean headless = isHeadless();
        // The side window is hidden first, so it does not stay over content that is about to
        // change.
        this.hideOwned();
        boolean changed = this.pending;

        if (headless) {
            // First registration: the given listeners, or the popup's own entry model when none
            // are given, are handed to the attachment helper and the repaint task starts.
            if (!this.pending && !this.pendingFlag) {
                if (contract.length == 0) {
                    this.attachmentHelper.add(this.attachedEntry);
                } else {
                    for (ConnectorListener listener : contract) {
                        this.attachmentHelper.add(listener);
                    }
                }
                this.scheduler.start();
                return;
            }

            changed = false;

            // Later calls attach and refresh only the listeners that are not yet attached, and lay
            // out once if any changed: of two listeners with one already attached, one is attached
            // and relayout runs once.
            for (ConnectorListener listener : contract) {
                if (!listener.isAttached()) {
                    listener.attach();
                    listener.refresh();
                    changed = true;
                }
            }
        }

        if (changed) {
            this.relayout();
        }
    }

    public void showDetails(AttachedLeftPanel leftComponent, AttachedRightPanel rightComponent, Component startEdit) {
        boolean headless = isNotHeadless();
        if (headless) {
            this.popupWindow.runDeferred();
            this.popupWindow.setVisible(true);
            return;
        }

        // With the flag set, a new details window replaces any other kind of side window, or a
        // disposed one, and runs its deferred work after it is first shown.
        if (!(this.popupWindow instanceof DetailsSidecar) || this.popupWindow.isWindowDisposed()) {
            if (this.popupWindow != null) {
                this.popupWindow.dispose();
            }
            this.popupWindow = new DetailsPopup(this, leftComponent, rightComponent, StringUtils.getTopWindow(anchor), startEdit);
            this.positionBeside(startEdit);
            this.popupWindow.setVisible(true);
            this.popupWindow.runDeferred();
            return;
        }

        // A live details window that is visible works as a toggle and is hidden; a hidden one is
        // placed again and shown.
        if (this.popupWindow.isVisible()) {
            this.hideOwned();
            return;
        }
        this.positionBeside(startEdit);
        this.popupWindow.setVisible(true);
    }

    public void showAlternate(AttachedLeftPanel leftComponent, AttachedRightPanel rightComponent,
                               Component startEdit) {

        boolean headless = isHeadless();
        if (!headless) {
            this.popupWindow.runDeferred();
            this.popupWindow.setVisible(true);
            return;
        }

        // The same toggle as showDetails, for the alternate side window; startEdit is used only to
        // place it.
        if (!(this.popupWindow instanceof AlternateSidecar) || this.popupWindow.isWindowDisposed()) {
            if (this.popupWindow != null) {
                this.popupWindow.dispose();
            }
            this.popupWindow = new AlternatePopup(this, leftComponent, rightComponent,
                    StringUtils.getTopWindow(anchor));
            this.positionBeside(startEdit);
            this.popupWindow.setVisible(true);
            this.popupWindow.runDeferred();
            return;
        }

        if (this.popupWindow.isVisible()) {
            this.hideOwned();
            return;
        }

        this.positionBeside(startEdit);
        this.popupWindow.setVisible(true);
    }

    private void positionBeside(Component startEdit) {
        // startEdit's position in this popup's coordinates, used for the vertical placement.
        Point startEditLocationOnContainer = SwingUtilities.convertPoint(startEdit.getParent(), startEdit.getLocation(), this);
        this.popupWindow.updatePosition();
        Point newPosition = this.popupWindow.getLocation();

        // Popup y 300, startEdit at y 120 and 20 tall, and a placement anchor offset of 30 give
        // 300 + 120 − 30 + 10, which is 400; the next line then adds 20, giving 420. x stays as
        // updatePosition set it.
        newPosition.y = this.getLocation().y + startEditLocationOnContainer.y - this.popupWindow.getPlacement().getAnchorOffset(this.popupWindow) + startEdit.getSize().height / 2;
        newPosition.y += 20;
        this.popupWindow.setLocation(newPosition);
    }

    public void traverse() {
        TraversePolicy.create(new TraversalTask(this), this).start();
    }

    private void release() {
        // Runs after the delay set in dispose; stops the task started in addListeners before the
        // content is cleaned up.
        this.scheduler.stop();
        ComponentUtils.cleanup(this.contentPanel);
    }

    private static void focusTable(JTable table) {
        // Queued by dispose, so focus returns to the table only after the popup has gone.
        table.requestFocusInWindow();
    }

    private void repaintSelf() {
        // Held as repaintTask, so relayout can queue it with invokeLater.
        this.repaint();
    }

    public static void setHeadless(boolean value) {
        // Changes the behavior of every instance at once, including ones already created.
        headless = value;
    }

    public static boolean isHeadless() {
        return headless;
    }

    public static boolean isNotHeadless() {
        return !isHeadless();
    }

    /** Whether focus removal is limited to flow-line entry panels: read from the shared headless flag. */
    static boolean flowGuard() {
        return headless;
    }

    /** The opposite of {@link #flowGuard()}. */
    static boolean inverseFlowGuard() {
        return !headless;
    }

    /**
     * These static accessors give helpers in the package the popup's private state.
     */
    static boolean getPendingFlagOf(ConnectorPopup popup) {
        return popup.pendingFlag;
    }

    /** Moves the connector along with a change of the anchor's parent width. */
    static void alignToParentOf(ConnectorPopup popup) {
        popup.alignToParent();
    }

    static void setPendingFlagOf(ConnectorPopup popup, boolean flag) {
        // While set, addListeners skips first-time registration and attaches the listeners
        // directly.
        popup.pendingFlag = flag;
    }

    /** The show or hide the presenter animated is over: a waiting action runs now. */
    static void onPresented(ConnectorPopup popup) {
        popup.pending = false;
        Runnable action = popup.pendingAction;
        // The action is cleared before it runs, so an action that starts another show or hide can
        // store its own action without it being wiped.
        popup.pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    static AttachmentHelper getAttachmentHelperOf(ConnectorPopup popup) {
        return popup.attachmentHelper;
    }

    static SidecarDialog getPopupOf(ConnectorPopup popup) {
        return popup.popupWindow;
    }

    /**
     * Used for both the connector and the 2-pixel content border.
     */
    private final Color borderColor = UIManager.getColor("RootPane.unselectedBorderColor");
    private final int borderWidth = 2;
    private final Component anchor;
    /**
     * Every constructor overwrites this with the value that was passed in.
     */
    private int connectorAlignment = 2;
    /**
     * Set by computeBounds; read by relayout, attach and connectorBounds to tell a popup above the
     * anchor from one below it.
     */
    private AdditionalParametersDialog.ConnectorDirection connectorDirection;
    /**
     * LEFT while the popup is right-aligned to the connector, and then setBounds pins its right
     * edge; computeBounds sets RIGHT when it flips the popup.
     */
    private int connectorSide;
    /**
     * Screen x of the connector's right edge; 0 until computeBounds runs, and alignToParent can
     * push it outward.
     */
    private int rightEdge;
    private final boolean centered;
    private final ConnectorPanel connector;
    private int minGap;
    private int offset;
    private FocusWatcher focusListener;
    private final PopupPresenter presenter;
    private final ContentHolder contentPanel;
    /**
     * The details or alternate side window; null until showDetails or showAlternate creates one.
     */
    private SidecarDialog popupWindow;
    private ConnectorListener connectorController;
    private final AttachedEntryModel attachedEntry;
    private final AttachmentHelper attachmentHelper;
    private final DelayedTask scheduler;
    private final Runnable repaintTask;
    private boolean pendingFlag;
    /**
     * True from scheduleShow or showPending until onPresented clears it.
     */
    private boolean pending;
    /**
     * Set once by dispose and never cleared, so getState keeps reporting CLOSED.
     */
    private boolean closed;
    private Runnable pendingAction;
    /**
     * Width fixed at positioning and grown by alignToParent; getPreferredSize never goes below it.
     */
    private int width;
    private int lastParentWidth;
    private final ComponentListener parentListener;
    private final AWTEventListener toolkitListener;
    /**
     * Null until the first scheduleShow, and computeBounds falls back to the live preferred size
     * while it is null.
     */
    private Dimension preferredDims;
    /**
     * Read through getFontType, and sets the connector width that getTargetBounds scales.
     */
    private FontType fontType;
}
