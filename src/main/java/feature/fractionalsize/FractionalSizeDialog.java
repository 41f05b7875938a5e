/*
 * Shows one undecorated sidecar popup beside a button when an order or order entry qualifies, and
 * closes it on a button click or on a mouse press outside its bounds. Most methods branch on the
 * static mode. It is set to 110 at class load and raised by FractionalSidecarLocator.computeBounds
 * while StringUtils.isActive() is false. getSizeOffset turns it into 0 for any nonzero mode and 80
 * for zero. The static current reference holds the latest dialog, so showPopup can dispose the one
 * it replaces. Each dialog adds an application-wide mouse listener in its constructor that feeds
 * checkOutside, and dispose removes it.
 */
package feature.fractionalsize;

import feature.desktop.DockableWindow;
import feature.font.FontType;
import feature.market.CashQuantityRules;
import feature.messages.JournalToolBar;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;

import jclient.Order;

import veldaren.plaf.ColorTransforms;
import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRootPane;
import veldaren.sidecar.SidecarSideLocation;

import jutils.StringUtils;

import trader.order.entry.OrderEntry;

import twslaunch.jutils.CollectionUtils;

/**
 * Fractional size sidecar dialog.
 * 
 * @see CloseOnlyHeaderBehavior
 */
public class FractionalSizeDialog extends SidecarDialog
{
	private static int preferredWidth = 550;
	private static int preferredHeight = 300;
	private static int sidecarWidth = 80;
	private static final int disabled = 0;
	private static final int offset = 10;
	/**
	 * Set by showPopup; dispose clears it only while it still refers to the dialog being disposed.
	 */
	private static AtomicReference<FractionalSizeDialog> current = new AtomicReference<>();
	/**
	 * Set by dispose when the dialog is showing and its active dialog is not a JournalToolBar;
	 * until then, with a nonzero mode, hiding is refused.
	 */
	private boolean closedByUser;
	private boolean clickedOutside;
	private Color backgroundColor;
	/**
	 * Kept in a field because each evaluation of a method reference makes a new object, and
	 * removeAWTEventListener in dispose needs the instance that was added.
	 */
	private final AWTEventListener mouseListener = this::onAwtEvent;
	private static int mode;

	static
	{
        // Starts nonzero, so getSizeOffset returns 0 and the nonzero branches apply from the first
        // use.
        setMode(110);
	}
    @Override
    public Color getBorderColor()
    {
        return getBackgroundColor();
    }

    @Override
    public int getDefaultWidth()
    {
        return preferredWidth;
    }

    @Override
    public int getDefaultHeight()
    {
        return preferredHeight;
    }

    /**
     * Custom hide implementation.
     * @return   true. Always.
     */
    @Override
    protected boolean isCustomHide()
    {
        return true;
    }

    @Override
    public Color getTitleBackground()
    {
        return getBackgroundColor();
    }

    @Override
    public Color getTitleColor()
    {
        return getBackgroundColor();
    }

    @Override
    public int getSideWidth()
    {
        return sidecarWidth;
    }

    @Override
    public boolean shouldRaise(DockableWindow v)
    {
        return false;
    }

    /**
     * Constructor creates the Fractional Size Dialog. 
     * @param   parent   central parent of the dialog. 
     * @param   comp     component
     */
    private FractionalSizeDialog(Window parent, Component comp)
    {
        // The locator is built only to supply the size provider passed to the superclass.
        super(parent, new FractionalSidecarLocator(parent, comp).getSizeProvider(), FontType.MOSAIC);
        // Receives every mouse event in the application, not only this dialog's; onAwtEvent
        // filters them.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
        FractionalSizePanel dlgMain = new FractionalSizePanel(this);
        dlgMain.doLayout();
        getContent().addToPanel(dlgMain);
        setUndecorated(true);
        // The overridden pack also sets the final size through onClose.
        pack();
    } 

    /**
     * Shows the dialog for the given order when its cash quantity is limited.
     *
     * @param button the button
     * @param o the order
     */
    public static void showForPosition(JComponent button, Order o)
    {
        int seq = getMode();
        boolean popup = Order.isExcluded(o);
        // With mode zero the popup shows for excluded orders. Otherwise excluded orders never show
        // it, and other orders show it only when their cash quantity is limited.
        if (seq != 0)
        {
            if (popup)
                return;
            popup = CashQuantityRules.isCashQuantityLimited(o);
        }
        if (popup)
            CollectionUtils.run(() -> showPopupOnOrder(button));
    }

    /**
     * Shows the dialog for the given order entry when allowed.
     *
     * @param button the button.
     * @param data   the order entry
     */
    public static void showForOrderEntry(JComponent button, OrderEntry data)
    {
        OrderEntry ref = data;
        // The body runs once only when getSizeOffset returns 0 (nonzero mode), and there a null
        // entry returns before anything is shown.
        for (int seq = getSizeOffset(); seq == 0; seq++)
        {
            if (data != null)
                ref = data;
            else
                return;            
        }
        if (CashQuantityRules.isAllocationOrderAllowed(ref))
            CollectionUtils.run(() -> showPopupOnPosition(button));
    }

    /**
     * Creates and shows a new dialog, replacing the previous one.
     *
     * @param button the component the dialog is attached to
     */
    private static void showPopup(JComponent button)
    {
        int seq = getSizeOffset();
        Window w = StringUtils.getWindow(button);
        if (w != null)
        {
            FractionalSizeDialog dialog = new FractionalSizeDialog(w, button);
            final FractionalSizeDialog prev;
            // The new dialog is registered before the old one is disposed, so the old dispose's
            // compareAndSet no longer matches and leaves current alone.
            prev = current.getAndSet(dialog);
            FractionalSizeDialog del = prev;
            // With a nonzero mode, the replaced dialog is disposed unless that already happened,
            // and the new dialog is the one made visible.
            if (seq == 0)
            {
                if (del != null && ! prev.isWindowDisposed())
                    prev.dispose();
                del = dialog;
            }
            del.setVisible(true);
        }
    }
 
    /**
     * Closes the dialog once it was closed by the user or clicked outside of.
     */
    @Override
    public void dispose()
    {
        int seq = getMode();
        boolean condition = isShowing();
        if (seq != 0)
        {
            // A showing dialog whose active dialog is not a JournalToolBar counts as closed by the
            // user. Under a JournalToolBar the flag keeps its earlier value, and with mode zero
            // the whole call does nothing.
            if (condition)
            {
                condition = getActiveDialog() instanceof JournalToolBar;
                if (! condition)
                    closedByUser = true;
            }
            condition = closedByUser;
        }
        if (seq != 0)
        {
            if (! condition && ! clickedOutside)
                return;
            super.dispose();
            // Removing the listener and clearing current happen only after a real dispose, so a
            // refused dispose keeps the dialog listening.
            Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
            current.compareAndSet(this, null);
        }
    }

    /**
     * Set visible. Hiding only takes effect once the dialog was closed by the user.
     *
     * @param visible true, if visible. False otherwise.
     */
    @Override
    public void setVisible(boolean visible)
    {
        int seq = getMode();
        if (seq != 0)
        {
            // Hides are dropped until dispose has marked the dialog closed by the user, while
            // showing always passes. With mode zero the call does nothing.
            if (! visible && ! closedByUser)
                return;
            super.setVisible(visible);
        }
    }

    /**
     * Prepares the dialog.
     */
    @Override
    public void pack()
    {
        packContent(false);
        onClose();
    }

    /**
     * Resizes the dialog to the preferred width of its content.
     */
    @Override
    public void onClose()
    {
        Container contentPane = getContentPane();
        // Clearing a fixed preferred size makes the content pane compute it from its children
        // again.
        contentPane.setPreferredSize(null);
        Dimension stashDim = contentPane.getPreferredSize();
        // Adds offset on each side. For example, content 400 wide gives a size of 420 by the
        // default height of 300.
        setSize(stashDim.width + 2*offset, getDefaultHeight());
    }

    @Override
    protected SidecarBehavior createHelper()
    {
        return new CloseOnlyHeaderBehavior();
    }

    @Override
    protected SidecarRootPane createRootPane(SidecarDialog dialog)
    {
        return new HalfHeaderRootPane(dialog);
    }
    
    @SuppressWarnings("checkstyle:InnerAssignment")
    private Color getBackgroundColor()
    {
        boolean seq = true;
        // The body runs only when getSizeOffset is 0. It computes the colour on first use and
        // caches it, so the border, title background and title text all share it.
        for (int ref = getSizeOffset(); ref == 0 && seq;  )
        {
            if (backgroundColor == null)
                backgroundColor = ColorTransforms.getColor("MosaicUIColors.oeBackground").brighter().brighter().brighter();
            break;
        }
        return backgroundColor;
    }

    /**
     * Handles mouse presses; the click point is checked against the dialog bounds.
     *
     * @param ev the AWT event
     */
    private void onAwtEvent(AWTEvent ev)
    {
        int seq = getMode();
        int id = ev.getID();
        boolean predicate = id != 0;
        if (seq != 0)
        {
            // With a nonzero mode, only presses count, and only while the dialog is showing.
            if (id != MouseEvent.MOUSE_PRESSED)
                return;
            predicate = isShowing();
        }
        if (predicate)
        {
            MouseEvent e = (MouseEvent)ev;
            int preferredWidth = getPreferredSize().width;
            // The larger of the preferred and actual heights is used, so a stretched dialog is
            // fully covered.
            int preferredHeight = Math.max(getPreferredSize().height, getSize().height);
            SidecarPlacement placement = getPlacement();
            SidecarSideLocation side = placement.getSide(this);
            Point loc = getLocation();
            // On the right side the area widens by the side width less offset. For example, a
            // preferred width of 420 and a side width of 80 give 490.
            Rectangle retBound = side == SidecarSideLocation.RIGHT
                    ? new Rectangle(loc.x, loc.y, preferredWidth + placement.getSideWidth() - offset, preferredHeight)
                    : new Rectangle(loc.x, loc.y, preferredWidth, preferredHeight);
            Point mouseLoc = e.getLocationOnScreen();
            // The bounds and click point are captured now, and the test is handed to
            // CollectionUtils.runLater.
            CollectionUtils.runLater(() -> checkOutside(retBound, mouseLoc));
        }
    }

    /**
     * Records whether the click was outside the dialog and closes it if so.
     */
    private void checkOutside(Rectangle retBound, Point clickPointToCheck)
    {
        int seq = getSizeOffset();
        boolean outside = retBound.contains(clickPointToCheck);
        // With getSizeOffset 0 the contains result is inverted, so true means the click fell
        // outside.
        if (seq == 0)
            outside = ! outside;
        // Stored before dispose so that its check sees the value; a click inside resets it to
        // false.
        clickedOutside = outside;
        if (seq == 0 && ! clickedOutside)
            return;
        dispose();
    }

    private static void showPopupOnPosition(JComponent button)
    {
        showPopup(button);
    }

    private static void showPopupOnOrder(JComponent button)
    {
        showPopup(button);
    }

    public static void setMode(int newMode)
    {
        mode = newMode;
    }

    public static int getMode()
    {
        return mode;
    }

    public static int getSizeOffset()
    {

        // Gives 0 for any mode other than disabled and 80 only for mode 0; the initial mode of 110
        // gives 0.
        int val = 80;
        if (getMode() != disabled)
            val = disabled;
        return val;
    }


 }
