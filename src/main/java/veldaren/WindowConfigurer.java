/*
 * Shows message popups over a window or a screen area and keeps a static reference to a current
 * instance. Apart from createPopup and showTimedMessage, every factory reduces to
 * createMessagePopup. Each chooses a message wrapper, a timeout (Integer.MAX_VALUE for none, or
 * 5000 ms) and the oneBatch and waitOnly flags. createMessagePopup builds a new instance and hands
 * it, with the previous one, to a PopupLauncher run through StringUtils.execute. setInstance,
 * disposeOf and showFromInstance expose the static reference and the private dispose and
 * initialize steps to the rest of the package. initialize registers a global focus listener and
 * builds the model and popup, and dispose removes that listener.
 */
package veldaren;

import com.ib.jolt.util.Destroyable;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarDialog;
import jutils.StringUtils;

/**
 * Shows a message popup over a window and remembers the most recently created one.
 */
public class WindowConfigurer implements PopupOwner, Destroyable {

    /**
     * Only setInstance writes this field; createMessagePopup reads it as the previous popup.
     */
    private static WindowConfigurer current;

    /**
     * dispose flips this with getAndSet, so a second destroy or dismiss returns early.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * One listener object per instance, so the removal in dispose matches the registration in
     * initialize.
     */
    private final AWTEventListener focusListener = new FocusDismisser(this);
    /**
     * hasNoTimeout compares this with Integer.MAX_VALUE.
     */
    private final int timeout;
    private final Window window;

    private AttentionQueue model;
    private feature.messages.Message message;
    private PopupPanel popup;

    public boolean isDestroyed() {
        return destroyed.get();
    }

    /** Whether the window was closed; the same as isDestroyed. */
    public boolean isClosed() {
        return isDestroyed();
    }

    /** The visible part of the message; the same as getPopup. */
    public AttentionSurface getSurface() {
        return getPopup();
    }

    /** The message panel; the same as getModel. */
    public AttentionQueue getQueue() {
        return getModel();
    }

    public AttentionQueue getModel() {
        return model;
    }

    @Override
    public AttentionSurface getPopup() {
        return popup;
    }

    @Override
    public Window getWindow() {
        return window;
    }

    /**
     * Constructs a new {@code WindowConfigurer}.
     */
    public WindowConfigurer(Window w, int timeout) {
        window = w;
        this.timeout = timeout;
    }

    /** Shows the hint over the window for a while, unless the user turned the hint off. */
    public static void showHint(Window owner, feature.messages.Message2 hint) {
        // A null owner or hint, or a disabled hint, shows nothing and returns nothing. Otherwise
        // showWithDelay gives the text a 5000 ms timeout.
        if (owner != null && hint != null && hint.isEnabled()) {
            showWithDelay(owner, hint.message());
        }
    }

    public static WindowConfigurer create(Window owner, String text, boolean oneBatch) {
        return show(owner, text, oneBatch);
    }

    /** Shows the status message's text over the window, as create does for a text. */
    public static WindowConfigurer create(Window owner, veldaren.async.StatusMessage request) {
        return create(owner, request.message, false);
    }

    /** Shows the message's text over the window; nothing without a window or a message. */
    public static WindowConfigurer show(Window owner, feature.messages.Message2 message, boolean oneBatch) {
        if (owner == null || message == null) {
            return null;
        }
        return show(owner, message.message(), oneBatch);
    }

    public static WindowConfigurer showDialog(Window owner, String text, Map<String, ActionListener> actions) {
        return showWithActions(owner, text, actions);
    }

    /** Shows the terms of a data provider (a disclaimer) over the owner window, as one message. */
    public static WindowConfigurer showDisclaimer(Window owner, String text) {
        return show(owner, text, true);
    }

    public static WindowConfigurer showWarning(Window owner, String text) {
        return show(owner, text);
    }

    /** Shows the error text over the owner until it is closed. */
    public static WindowConfigurer showError(Window owner, String text) {
        return show(owner, text);
    }

    public static WindowConfigurer show(Window owner, String text) {
        return show(owner, text, false);
    }

    public static WindowConfigurer show(Window owner, String text, boolean oneBatch) {
        // The owner's bounds become the area, so the popup is centred over the whole window; owner
        // must not be null here.
        return showAt(owner, owner.getBounds(), text, oneBatch);
    }

    /** Shows the text until it is closed, as showOptions. */
    public static WindowConfigurer show(Window owner, String text, boolean oneBatch, boolean waitOnly) {
        return showOptions(owner, text, oneBatch, waitOnly);
    }

    private static WindowConfigurer showAt(Window owner, Rectangle bounds, String text, boolean oneBatch) {
        // Integer.MAX_VALUE means no timeout, and showMessageAt always passes waitOnly as true.
        return showMessageAt(owner, bounds, new TextMessage(text), Integer.MAX_VALUE, oneBatch);
    }

    public static WindowConfigurer showPersistent(Window owner, String txt) {
        return showPersistent(owner, txt, false);
    }

    public static WindowConfigurer showPersistent(Window owner, String txt, boolean oneBatch) {
        return showOptions(owner, txt, oneBatch, true);
    }

    public static WindowConfigurer showOptions(Window owner, String txt, boolean oneBatch, boolean waitOnly) {
        return showWithTimeout(owner, txt, oneBatch, waitOnly, Integer.MAX_VALUE);
    }

    public static WindowConfigurer showWithDelay(Window owner, String txt, boolean oneBatch) {
        // Both showWithDelay overloads use 5000 ms with waitOnly true; this one lets the caller
        // choose oneBatch.
        return showWithTimeout(owner, txt, oneBatch, true, 5000);
    }

    public static WindowConfigurer showWithDelay(Window owner, String txt) {
        return showWithTimeout(owner, txt, false, true, 5000);
    }

    /** Shows a status text over the window for a while, as showWithDelay; nothing without a window. */
    public static WindowConfigurer showStatus(Window owner, String txt, boolean oneBatch) {
        return owner == null ? null : showWithDelay(owner, txt, oneBatch);
    }

    private static WindowConfigurer showWithTimeout(Window owner, String txt, boolean oneBatch, boolean waitOnly, int timeout) {
        // Unlike showMessageAt, this path passes waitOnly through as the caller gave it.
        return showMessageAtOptions(owner, owner.getBounds(), new PlainMessage(txt), timeout, oneBatch, waitOnly);
    }

    public static WindowConfigurer showMessageText(Window owner, String txt) {
        return showMessage(owner, new SimpleMessage(txt));
    }

    public static WindowConfigurer showTimeout(Window owner, String text, int timeout) {
        return showAtBounds(owner, owner.getBounds(), text, timeout, false);
    }

    /**
     * Positions the popup over the component rather than its window: the component's top-left
     * corner is converted to screen coordinates and paired with its size. A component with no
     * window ancestor shows nothing and yields null.
     */
    public static WindowConfigurer showAtComponent(Component c, String text, int timeout, boolean oneBatch) {
        Window owner = SwingUtilities.getWindowAncestor(c);
        if (owner == null)
            return null;
        
        Point p = new Point(0, 0);
        SwingUtilities.convertPointToScreen(p, c);
        
        return showAtBounds(owner, new Rectangle(p, c.getSize()), text, timeout, oneBatch);
    }

    private static WindowConfigurer showAtBounds(Window owner, Rectangle bounds, String txt, int timeout, boolean oneBatch) {
        return showMessageAt(owner, bounds, new StringMessage(txt), timeout, oneBatch);
    }

    public static WindowConfigurer showWithActions(Window owner, String text, Map<String, ActionListener> actions) {
        // Uses a 5000 ms timeout with oneBatch and waitOnly both true. The NoBlock variant differs
        // only in its message wrapper and in passing oneBatch as false.
        return createMessagePopup(owner, owner.getBounds(), new ActionMessage(text), 5000, true, true, actions);
    }

    public static WindowConfigurer showWithActionsNoBlock(Window owner, String text, Map<String, ActionListener> actions) {
        return createMessagePopup(owner, owner.getBounds(), new CancelableMessage(text), 5000, false, true, actions);
    }

    public static WindowConfigurer showWithActionsOptions(Window owner, String txt, boolean oneBatch, boolean waitOnly, Map<String, ActionListener> actions) {
        return createMessagePopup(owner, owner.getBounds(), new ActionMapMessage(txt), Integer.MAX_VALUE, oneBatch, waitOnly, actions);
    }

    /** Shows the text as a plain message over the window. */
    public static WindowConfigurer showMessage(Window owner, String txt) {
        return showMessageText(owner, txt);
    }

    public static WindowConfigurer showMessage(Window owner, feature.messages.Message msg) {
        return showMessageAt(owner, owner.getBounds(), msg, Integer.MAX_VALUE, false);
    }

    public static WindowConfigurer showMessageNoTimeout(Window owner, feature.messages.Message msg) {
        // Passes a 5000 ms timeout, where showMessage passes Integer.MAX_VALUE.
        return showMessageAt(owner, owner.getBounds(), msg, 5000, false);
    }

    public static WindowConfigurer showMessage(Window owner, feature.messages.Message msg, boolean oneBatch) {
        return showMessageAt(owner, owner.getBounds(), msg, Integer.MAX_VALUE, oneBatch);
    }

    /** Shows a message setting over the window until it is closed, as showMessage(owner, msg, false). */
    public static WindowConfigurer showMessage(Window owner, feature.messages.Message2 msg) {
        return showMessage(owner, msg, false);
    }

    /** Shows a message setting: a Message as it is, any other by its text. */
    public static WindowConfigurer showMessage(Window owner, feature.messages.Message2 msg, boolean oneBatch) {
        if (msg instanceof feature.messages.Message) {
            return showMessage(owner, (feature.messages.Message) msg, oneBatch);
        }
        // A setting that is not a Message is shown by its text alone, wrapped as a StringMessage.
        return showMessageAt(owner, owner.getBounds(), new StringMessage(msg.message()), Integer.MAX_VALUE, oneBatch);
    }

    /** Shows a message setting over the window for timeout ms: a Message as showMessageTimed shows it, any other by its text. */
    public static WindowConfigurer showMessage(Window owner, feature.messages.Message2 msg, int timeout) {
        if (msg instanceof feature.messages.Message) {
            return showMessageTimed(owner, (feature.messages.Message) msg, timeout);
        }
        return showMessageAt(owner, owner.getBounds(), new StringMessage(msg.message()), timeout, false);
    }

    public static WindowConfigurer showMessageTimed(Window owner, feature.messages.Message msg, int timeout) {
        return showMessageAt(owner, owner.getBounds(), msg, timeout, false);
    }

    public static WindowConfigurer showMessageAt(Window owner, Rectangle bounds, feature.messages.Message msg, int timeout, boolean oneBatch) {
        return showMessageAtOptions(owner, bounds, msg, timeout, oneBatch, true);
    }

    private static WindowConfigurer showMessageAtOptions(Window owner, Rectangle bounds, feature.messages.Message msg, int timeout, boolean oneBatch, boolean waitOnly) {
        // An empty map, so the popup gets no caller-supplied actions.
        return createMessagePopup(owner, bounds, msg, timeout, oneBatch, waitOnly, Collections.<String, ActionListener>emptyMap());
    }

    private static WindowConfigurer createMessagePopup(Window owner, final Rectangle bounds, final feature.messages.Message msg, final int timeout, final boolean oneBatch, final boolean waitOnly, final Map<String, ActionListener> actions) {
        // An unshowable message creates nothing, returns null and leaves the current instance
        // unchanged.
        if (!msg.isShowable())
            return null;

        // Read before the new instance is built, so the launcher receives both the previous popup
        // and the next one.
        final WindowConfigurer last = WindowConfigurer.getInstance();
        final WindowConfigurer next = new WindowConfigurer(owner, timeout);

        PopupLauncher r = new PopupLauncher(last, next, owner, bounds, msg, timeout, oneBatch, waitOnly, actions);
        StringUtils.execute(r);
        // The new instance is returned at once. Its model and popup stay null until initialize
        // runs, and this method does not call initialize itself.
        return next;
    }

    public static PlainPopup createPopup(Window owner, PopupContentProvider model) {
        return new PlainPopup(owner, model);
    }

    /**
     * Chooses ShadowPopup or PlainPopup from the content's preferred size, the area size and the
     * visible sidecar dialogs. c must be a JComponent, as it is cast.
     */
    private static PopupPanel createContent(Window owner, Dimension areaSize, PopupContentProvider c) {
        JComponent panel = (JComponent)c;
        final int contentWidth = panel.getPreferredSize().width;
        final int contentHeight = panel.getPreferredSize().height;
        // Centres the content in the area: an 800x600 area with 300x200 content gives x 250 and y
        // 200.
        final int x = (areaSize.width - contentWidth) / 2;
        final int y = (areaSize.height - contentHeight) / 2;

        // The comparison is strict. In that example 550 < 800 and 400 < 600, so the content fits.
        // Content 900 wide gives x -50, and -50 + 900 = 850 does not fit.
        boolean fitAreaSize = x + contentWidth < areaSize.width
                && y + contentHeight < areaSize.height;

        // the shadow popup is used only where the content fits and covers no visible sidecar
        boolean safeToOverdraw = fitAreaSize;
        
        if (safeToOverdraw) {
            Set<SidecarDialog> sidecars = SidecarDialog.getVisibleSidecars();
            boolean hasSidecars = !sidecars.isEmpty();
            if (hasSidecars) {
                // getLocationOnScreen needs a showing owner. When the owner is not showing, the
                // sidecar check is skipped and the shadow popup stays chosen.
                boolean showing = owner.isShowing();
                if (showing) {
                    // find area of popup at bounds
                    Point location = owner.getLocationOnScreen();
                    location.translate(x, y);
                    Rectangle popupBounds = new Rectangle(location.x, location.y, contentWidth, contentHeight);

                    // Overlap with any one visible sidecar switches to the plain popup.
                    for (SidecarDialog sc : sidecars) {
                        if (sc.getBounds().intersects(popupBounds)
                                || sc.getBounds().contains(popupBounds)) {
                            safeToOverdraw = false;
                            break;
                        }
                    }
                }
            }
        }
        
        PopupPanel p = safeToOverdraw
                ? new ShadowPopup(owner, c)
                : new PlainPopup(owner, c);
        return p;
    }

    /**
     * With destroying true the popup panel is disposed as well; with false only the flag is set
     * and the focus listener removed. Either way the body runs at most once.
     */
    private void dispose(boolean destroying) {
        if (destroyed.getAndSet(true))
            return;

        if (destroying) {
            if (popup != null)
                popup.disposePopup();
        }
        
        Toolkit.getDefaultToolkit().removeAWTEventListener(focusListener);
    }

    @Override
    public void destroy() {
        dispose(true);
    }

    /**
     * closePopup runs first, then destroy disposes the panel; with no popup yet it only destroys.
     */
    public void dismiss() {
        if (popup != null)
            popup.closePopup();
        destroy();
    }

    /**
     * True only for the Integer.MAX_VALUE timeout that the untimed factories pass.
     */
    public boolean hasNoTimeout() {
        return (timeout == Integer.MAX_VALUE) ? true : false;
    }

    /**
     * The focus listener is registered first, so focus leaving the application can hide the popup
     * as soon as it exists.
     */
    private void initialize(Window owner, Rectangle bounds, feature.messages.Message msg, int timeout, boolean oneBatch, boolean waitOnly, Map<String, ActionListener> actions) {
        // dismiss the popup when focus moves outside the application
        Toolkit.getDefaultToolkit().addAWTEventListener(focusListener, AWTEvent.FOCUS_EVENT_MASK);

        message = msg;
        // The model receives this instance and the actions. PopupActionListener reads its details
        // control and check box through modelOf.
        model = new AttentionQueue(this, msg, actions);

        // Only the area's size, not its position, decides the popup type.
        popup = createContent(owner, bounds.getSize(), model);
        popup.setOneBatch(oneBatch);
        popup.setWaitOnly(waitOnly);

        // dismiss the popup when one of its actions fires
        final AtomicBoolean fired = new AtomicBoolean(false);
        {
            ActionListener act = new PopupActionListener(this, fired);
            popup.addActionListener(act);

            // The CloseHandler shares the fired flag with PopupActionListener, so whichever of
            // them sets it silences the other path.
            CloseHandler preclose = new CloseHandler(this, message.getCategory(), fired);
            popup.setCloseHandler(preclose);
        }

        int contentWidth = model.getPreferredSize().width;
        int contentHeight = model.getPreferredSize().height;

        // The same centring as createContent, here from the model's preferred size.
        int popupX = (bounds.width - contentWidth) / 2;
        int popupY = (bounds.height - contentHeight) / 2;

        // Screen-positioned popups add the area's origin: an area at (100, 50) sized 800x600 with
        // 300x200 content gives (350, 250).
        if (!popup.isWindowRelative()) {
            popupX += bounds.x;
            popupY += bounds.y;
        }
        else {
            // Window-relative popups convert the area's origin into owner coordinates, then move
            // up by the desktop's top inset.
            Point site = bounds.getLocation();
            SwingUtilities.convertPointFromScreen(site, owner);
            Insets i = feature.desktop.DesktopMetrics.INSTANCE.getInsets();
            popupX += site.x;
            popupY += site.y - i.top;
        }

        popup.showPopup(popupX, popupY, timeout);
    }

    static PopupPanel popupOf(WindowConfigurer popup) {
        return popup.popup;
    }

    /**
     * Returns its argument so a caller can set and use the instance in one expression.
     */
    static WindowConfigurer setInstance(WindowConfigurer n) {
        current = n;
        return n;
    }

    static AttentionQueue modelOf(WindowConfigurer popup) {
        return popup.model;
    }

    static WindowConfigurer getInstance() {
        return current;
    }

    /**
     * With immediateDestroy false, the old popup panel is left undisposed; only the flag and the
     * listener change.
     */
    static void disposeOf(WindowConfigurer last, boolean immediateDestroy) {
        last.dispose(immediateDestroy);
    }

    static void showFromInstance(WindowConfigurer next, Window owner, Rectangle bounds, feature.messages.Message msg, int timeout, boolean oneBatch, boolean waitOnly, Map actions) {
        next.initialize(owner, bounds, msg, timeout, oneBatch, waitOnly, actions);
    }

    /** Shows the text in a small message window over the component that closes itself after the given milliseconds. */
    public static void showTimedMessage(Component parent, String text, int millis) {
        final javax.swing.JOptionPane pane = new javax.swing.JOptionPane(text, javax.swing.JOptionPane.INFORMATION_MESSAGE);
        // The dialog is made non-modal so this call returns at once and the timer can close it.
        final javax.swing.JDialog dialog = pane.createDialog(parent, null);
        dialog.setModal(false);
        // A negative delay is clamped to 0. The single-shot Swing timer disposes the dialog on the
        // event thread.
        javax.swing.Timer timer = new javax.swing.Timer(Math.max(0, millis), e -> dialog.dispose());
        timer.setRepeats(false);
        dialog.setVisible(true);
        // The timer starts after the dialog is shown, so the delay counts from display.
        timer.start();
    }
}
