/*
 * Mouse listener that reports the pointer entering and leaving a CollapsiblePanel through
 * onMouseEntered and onMouseExited. The decision uses isShowing and, in the mode-gated branches,
 * ComponentFinder.isMouseOver. If IllegalComponentStateException is thrown because the window is
 * already gone, the event is dropped with a warning.
 */
package veldaren;

import java.awt.IllegalComponentStateException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jclient.ComponentFinder;
import jutils.StringUtils;

class RolloverListener extends MouseAdapter {
    final CollapsiblePanel component;

    private RolloverListener(CollapsiblePanel component) {
        this.component = component;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        int mode = jClientMode.mode();
        try {
            boolean showing = this.component.isShowing();
            if (mode == 0) {
                if (!showing) {
                    return;
                }
                // In mode zero, entry is reported only for a showing panel that isMouseOver
                // confirms is under the pointer. Outside mode zero, being showing is enough.
                showing = ComponentFinder.isMouseOver(event, this.component);
            }
            if (showing) {
                this.component.onMouseEntered();
            }
        } catch (IllegalComponentStateException e) {
            // isShowing or isMouseOver can throw once the window is destroyed, so the event is
            // dropped here with only a warning.
            StringUtils.warn("can not track rollover component, as window already get destroyed");
        }

    }

    @Override
    public void mouseExited(MouseEvent event) {
        int altMode = jClientMode.altMode();
        try {
            boolean showing = this.component.isShowing();
            if (altMode != 0) {
                if (!showing) {
                    return;
                }
                // In alt mode a hidden panel reports no exit, and a showing one reports exit only
                // when the pointer is not over it. When altMode is zero, exit is reported only
                // when the panel is not showing.
                showing = ComponentFinder.isMouseOver(event, this.component);
            }
            if (!showing) {
                this.component.onMouseExited();
            }
        } catch (IllegalComponentStateException e) {
            StringUtils.warn("can not track rollover component, as window already get destroyed");
        }

    }

    // Lets the enclosing class reach the private constructor.
    RolloverListener(CollapsiblePanel component, FundamentalsNotification tag) {
        this(component);
    }
}
