package veldaren;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A popup that shows message content over a window, placed by the caller and hidden after a
 * timeout, by one of its actions or by the user. Subclasses show it in a window of its own or
 * inside the owner window.
 */
public abstract class PopupPanel implements AttentionSurface {

    /** How long a splash stays when no timeout was given. */
    static final int SPLASH_MILLIS = 3000;

    private final Window owner;
    private final PopupContentProvider content;
    private boolean oneBatch;
    private boolean waitOnly;
    private boolean splash;
    private Runnable closeHandler;
    private Timer timer;
    private Point location;
    private int timeout = Integer.MAX_VALUE;
    private boolean showing;
    private String text;

    protected PopupPanel(Window owner, PopupContentProvider content) {
        this.owner = owner;
        this.content = content;
    }

    public Window getOwner() {
        return owner;
    }

    public PopupContentProvider getContent() {
        return content;
    }

    protected JComponent getContentComponent() {
        return content.getContentComponent();
    }

    /** True where the popup lies inside the owner window, placed in its coordinates. */
    public abstract boolean isWindowRelative();

    /** The window the popup shows in. */
    public abstract Window getPopupWindow();

    /** Shows the content at the location, in screen or owner coordinates as isWindowRelative says. */
    protected abstract void place(int x, int y);

    /** Takes the content off the screen. */
    protected abstract void remove();

    /** Releases what place took. */
    protected abstract void release();

    public boolean isOneBatch() {
        return oneBatch;
    }

    /** One batch: a new message replaces the text shown instead of being added below it. */
    public void setOneBatch(boolean oneBatch) {
        this.oneBatch = oneBatch;
    }

    public boolean isWaitOnly() {
        return waitOnly;
    }

    /** Wait only: the popup goes only by its timeout or the user, not when focus leaves. */
    public void setWaitOnly(boolean waitOnly) {
        this.waitOnly = waitOnly;
    }

    /** True where the popup stays when focus leaves the application. */
    public boolean isFocusRetained() {
        return waitOnly;
    }

    public boolean isShowing() {
        return showing;
    }

    public void addActionListener(ActionListener listener) {
        content.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener) {
        content.removeActionListener(listener);
    }

    /** Runs once when the popup is hidden or closed. */
    public void setCloseHandler(Runnable closeHandler) {
        this.closeHandler = closeHandler;
    }

    /** Shows the popup at the location; it hides itself after the timeout unless that is Integer.MAX_VALUE. */
    public void showPopup(int x, int y, int timeout) {
        this.location = new Point(x, y);
        this.timeout = timeout;
        place(x, y);
        showing = true;
        startTimer(splash && timeout == Integer.MAX_VALUE ? SPLASH_MILLIS : timeout);
    }

    private void startTimer(int millis) {
        stopTimer();
        if (millis == Integer.MAX_VALUE || millis <= 0) {
            return;
        }
        timer = new Timer(millis, e -> hidePopup());
        timer.setRepeats(false);
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /** Hides the popup and tells the close handler. */
    public void hidePopup() {
        stopTimer();
        if (showing) {
            showing = false;
            remove();
        }
        Runnable handler = closeHandler;
        closeHandler = null;
        if (handler != null) {
            handler.run();
        }
    }

    /** Closes the popup as the user does. */
    public void closePopup() {
        hidePopup();
    }

    /** Hides the popup without telling the close handler, and releases it. */
    public void disposePopup() {
        stopTimer();
        closeHandler = null;
        if (showing) {
            showing = false;
            remove();
        }
        release();
    }

    @Override
    public void setMessage(String message) {
        if (!(content instanceof AttentionQueue) || message == null) {
            return;
        }
        text = oneBatch || text == null ? message : text + "\n" + message;
        ((AttentionQueue) content).setText(text);
    }

    @Override
    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    @Override
    public void display() {
        Point at = location;
        if (at == null) {
            JComponent c = getContentComponent();
            at = new Point((owner.getWidth() - c.getPreferredSize().width) / 2, (owner.getHeight() - c.getPreferredSize().height) / 2);
            if (!isWindowRelative() && owner.isShowing()) {
                Point origin = owner.getLocationOnScreen();
                at.translate(origin.x, origin.y);
            }
        }
        showPopup(at.x, at.y, timeout);
    }
}
