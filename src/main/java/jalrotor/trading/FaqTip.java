package jalrotor.trading;

import java.awt.Rectangle;

import javax.swing.JWindow;

/**
 * The screen area a help page was opened from, beside a table cell. The help window opens over it;
 * it is closed once the page is shown.
 */
public class FaqTip extends JWindow {

    private volatile boolean opened;

    public FaqTip() {
        setFocusableWindowState(false);
    }

    /** The screen area of the tip: the cell it was opened from. */
    public Rectangle getArea() {
        return getBounds();
    }

    /** Called once the page was opened; the tip is no longer needed. */
    public void pageOpened() {
        opened = true;
        dispose();
    }

    /** True once the page was opened. */
    public boolean isPageOpened() {
        return opened;
    }
}
