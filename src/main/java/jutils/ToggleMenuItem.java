/*
 * Radio-button menu item whose visibility comes from the collapsible, collapsed and excluded flags
 * of its ScrollBarUI state before plain Container visibility, and whose width is limited to an
 * enclosing viewport. Action events go through ActionDispatcher, and fireDefault leads back to the
 * standard firing. isVisibleState reads the raw flag so setVisible can compare against it.
 */
package jutils;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import veldaren.plaf.ScrollBarUI;

public class ToggleMenuItem extends JRadioButtonMenuItem implements ButtonHost {
    /**
     * @see Container#isVisible()
     */
    @Override
    public boolean isVisibleState() {
        return super.isVisible();
    }

    public ToggleMenuItem() {
    }

    /**
     * @param action
     * @see JRadioButtonMenuItem#JRadioButtonMenuItem(Action)
     */
    public ToggleMenuItem(Action action) {
        super(action);
    }

    /**
     * @param text
     * @see JRadioButtonMenuItem#JRadioButtonMenuItem(String)
     */
    public ToggleMenuItem(String text) {
        super(text);
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        // Hands the event to ActionDispatcher with a DeferredAction bound to this item instead of
        // notifying listeners directly.
        ActionDispatcher.dispatch(event, this, new DeferredAction(this, event));
    }

    /**
     * Hidden when the UI state says so; otherwise the result of {@link Container#isVisible()}
     */
    @Override
    public boolean isVisible() {
        final boolean TRACE_MODE = BaseDialog.isAlternateFlow();
        // The cast needs the installed UI to be a ScrollBarUI; any other delegate throws
        // ClassCastException.
        ScrollBarUI h = (ScrollBarUI) getUI();
        boolean v = h.getState().isCollapsible();
        if (!TRACE_MODE) {
            // When isAlternateFlow is false, a collapsed collapsible item is hidden, then an
            // excluded one, and otherwise Container visibility decides. When it is true, the
            // collapsible flag alone is returned.
            if (v) {
                v = h.getState().isCollapsed();
                if (v) {
                    return false;
                }
                v = h.getState().isExcluded();
            } else {
                v = h.getState().isExcluded();
            }
        }
        if (!TRACE_MODE) {
            if (v) {
                return false;
            }
            v = super.isVisible();
        }
        return (v);
    }

    /**
     * @see AbstractButton#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean v) {
        if (!BaseDialog.isAlternateFlow()) {
            // Compares against the raw flag, not the overridden isVisible, so hiding by UI state
            // does not block a change.
            if (v == isVisibleState()) {
                return;
            }
            super.show(v);
        }

        Container parent;
        parent = getParent();
        if (parent != null) {
            Rectangle r = getBounds();
            parent.repaint(r.x, r.y, r.width, r.height);
        }

        revalidate();
    }

    /**
     * Limits the width to the width of the enclosing viewport
     */
    @Override
    public int getWidth() {
        final boolean TRACE_MODE = BaseDialog.isAlternateFlow();
        JViewport vp = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (!TRACE_MODE) {
            if (vp == null) {
                return super.getWidth();
            }
        }
        // Example: in a 150-wide viewport, a 200-wide item reports 150 and a 120-wide item reports
        // 120. When isAlternateFlow is true, the viewport width is returned as is.
        int rVal = vp.getWidth();
        if (TRACE_MODE) {
            return rVal;
        }
        if (rVal < super.getWidth()) {
            return vp.getWidth();
        }
        return super.getWidth();
    }

    /**
     * Static route to the standard JRadioButtonMenuItem firing, bypassing the override that
     * dispatches through ActionDispatcher.
     */
    static void fireDefault(ToggleMenuItem item, ActionEvent event) {
        item.superFireActionPerformed(event);
    }

    private void superFireActionPerformed(ActionEvent event) {
        super.fireActionPerformed(event);
    }
}
