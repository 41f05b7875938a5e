/*
 * A menu that works with a scrolling UI delegate. When the UI is a ScrollMenuUI, it reports itself
 * invisible while the scroller places it outside the view. Its width is capped to that of any
 * enclosing viewport, and a default icon stands in when none is set.
 */
package veldaren;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ButtonUI;

import veldaren.plaf.ScrollMenuUI;
import jutils.ActionDispatcher;
import jutils.ButtonHost;

public class ScrollMenu extends JMenu implements ButtonHost {

    /**
     * Raw visibility without the scroller checks; setVisible compares against this.
     */
    @Override public boolean isBaseVisible() {
        return super.isVisible();
    }

    public ScrollMenu() {
    }

    public ScrollMenu(String label) {
        super(label);
    }

    @Override public boolean isVisible() {
        ButtonUI uiDelegate = getUI();
        if( uiDelegate instanceof ScrollMenuUI) {
            ScrollMenuUI ui = (ScrollMenuUI) uiDelegate;
            // Being above the view hides the menu only while the scroller is active; being below
            // it hides the menu in any case.
            if( ui.getScroller().isActive()) {
                if( ui.getScroller().isAboveView())
                    return false;
            }
            if( ui.getScroller().isBelowView())
                return false;
        }
        return super.isVisible();
    }

    @Override public void setVisible(boolean visible) {
        // Comparing with base visibility lets a menu hidden only by scrolling still be shown or
        // hidden for real; equal states skip the repaint.
        if( visible == isBaseVisible())
            return;

        super.show( visible);

        Container parent = getParent();
        if( parent != null) {
            Rectangle bounds = getBounds();
            // Repaints the parent where the menu sits, so the area it leaves or takes is redrawn.
            parent.repaint( bounds.x, bounds.y, bounds.width, bounds.height);
        }

        revalidate();
    }

    @Override public int getWidth() {
        JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
        // The smaller of the two widths; for example, a viewport of 120 and a menu of 200 gives
        // 120.
        return viewport == null ? super.getWidth() 
                : viewport.getWidth() < super.getWidth() ? viewport.getWidth() : super.getWidth();
    }

    @Override public Icon getIcon() {
        Icon icon = super.getIcon();
        return icon == null ? ActionDispatcher.DEFAULT_ICON : icon;
    }

}
