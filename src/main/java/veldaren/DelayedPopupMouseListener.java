/*
 * Mouse listener for a JTSCombo that opens either its hot-list popup or its regular popup. The
 * popup opens straight away, after a 200 ms DelayedTask, or on release. A press sets a pending
 * flag through _access$1602. Within their mode checks, the callbacks showPopupIfPending and
 * showHotListIfPending test and clear that flag before acting, and so does mouseReleased, so
 * whichever runs first consumes the pending press. Press handling and the hot-list callback branch
 * on jClientMode.altMode(), while release handling and the regular-popup callback branch on
 * jClientMode.mode().
 */
package veldaren;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import feature.market.CashQuantityRules;
import twslaunch.jutils.thread.DelayedTask;

class DelayedPopupMouseListener extends MouseAdapter {
    final JTSCombo combo;

    private DelayedPopupMouseListener(JTSCombo combo) {
        this.combo = combo;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int altMode = jClientMode.altMode();
        // delay starts as 1 or 0 to mean whether the hot list is enabled. When altMode is zero,
        // that same value becomes the schedule delay, so the regular popup is scheduled after 0 or
        // 1 ms.
        int delay = this.combo.enableHotListPopup() ? 1 : 0;
        if (altMode != 0) {
            if (delay != 0) {
                if (!SwingUtilities.isLeftMouseButton(event)) {
                    return;
                }
                // For a fractional order with the user's hot-list setting on and the combo
                // enabled, the hot list opens at once on the press, and nothing is scheduled.
                if (CashQuantityRules.isFractionalOrder(JTSCombo._access$1400())
                        && this.combo.isEnabled()
                        && JTSCombo._access$1400().getConfig().getUserSettings().isHotListPopupEnabled()) {
                    this.combo.openHotListPopup(SwingUtilities.getWindowAncestor((Component)event.getSource()), event.getPoint(), this.combo);
                    return;
                }

                // The press is marked pending. Either the release or the 200 ms
                // showHotListIfPending callback clears the mark, whichever runs first.
                JTSCombo._access$1602(this.combo, true);
                DelayedTask.schedule(200, () -> this.showHotListIfPending(event));
                return;
            }

            if (!JTSCombo._access$1500(this.combo)) {
                return;
            }
            if (!SwingUtilities.isLeftMouseButton(event)) {
                return;
            }
            JTSCombo._access$1602(this.combo, true);
            // In alt mode, a combo without the hot list uses the same 200 ms delay for the regular
            // popup. This happens only when _access$1500 is true and the left button was pressed.
            delay = 200;
        }

        DelayedTask.schedule(delay, () -> this.showPopupIfPending(event));
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        int mode = jClientMode.mode();
        boolean leftButton = SwingUtilities.isLeftMouseButton(event);
        if (mode == 0 && !leftButton) {
            return;
        }

        boolean enabled = this.combo.enableHotListPopup();
        if (mode == 0) {
            if (enabled) {
                // A pending press consumed here means the release came before the timer. The hot
                // list then opens only if the object from _access$1700 exists, allows opening on a
                // single click, and the combo is enabled.
                if (JTSCombo._access$1600(this.combo)) {
                    JTSCombo._access$1602(this.combo, false);
                    if (JTSCombo._access$1700(this.combo) != null
                            && JTSCombo._access$1700(this.combo).openOnSingleClick()
                            && this.combo.isEnabled()) {
                        this.combo.openHotListPopup(SwingUtilities.getWindowAncestor((Component)event.getSource()), event.getPoint(), this.combo);
                    }
                    return;
                }

                // With no pending press, the release is passed to the helper from _access$300, but
                // only while it is active.
                if (JTSCombo._access$300(this.combo) != null && JTSCombo._access$300(this.combo).isActive()) {
                    JTSCombo._access$300(this.combo).handleMouseReleased(event);
                }
                return;
            }

            if (!JTSCombo._access$1500(this.combo)) {
                return;
            }

            // The release came before the timer. Clearing the flag makes the mode-zero popup
            // callback return without showing, and the regular popup opens here if _access$200 is
            // active.
            if (JTSCombo._access$1600(this.combo)) {
                JTSCombo._access$1602(this.combo, false);
                if (!JTSCombo._access$200(this.combo).isActive()) {
                    return;
                }
                this.combo.openPopup(SwingUtilities.getWindowAncestor((Component)event.getSource()), event.getPoint());
                return;
            }

            // Otherwise, in mode zero, the release is forwarded only while that same object is
            // active. Outside mode zero it is forwarded whenever enableHotListPopup is true.
            enabled = JTSCombo._access$200(this.combo).isActive();
        }

        if (!enabled) {
            return;
        }

        JTSCombo._access$200(this.combo).handleMouseReleased(event);
    }

    private void showPopupIfPending(MouseEvent event) {
        int mode = jClientMode.mode();
        boolean pending = JTSCombo._access$1600(this.combo);
        // In mode zero the callback shows nothing if the release already cleared the pending flag.
        // If the flag is still set, it clears it before calling innershow.
        if (mode == 0) {
            if (!pending) {
                return;
            }
            JTSCombo._access$1602(this.combo, false);
        }

        this.combo.innershow((Component)event.getSource(), event.getPoint());
    }

    private void showHotListIfPending(MouseEvent event) {
        int altMode = jClientMode.altMode();
        boolean proceed = JTSCombo._access$1600(this.combo);
        // In alt mode the hot list opens only if the press is still pending, the hot list is still
        // enabled and the combo has focus.
        if (altMode != 0) {
            if (!proceed) {
                return;
            }
            JTSCombo._access$1602(this.combo, false);
            if (!this.combo.enableHotListPopup()) {
                return;
            }
            proceed = this.combo.hasFocus();
        }

        if (!proceed) {
            return;
        }

        // When the combo has selected text, the hot list stays closed unless _access$1800 is true.
        if (altMode != 0 && this.combo.getSelectedText() != null && !JTSCombo._access$1800(this.combo)) {
            return;
        }

        this.combo.openHotListPopup(SwingUtilities.getWindowAncestor((Component)event.getSource()), event.getPoint(), this.combo);
    }

    // Lets the enclosing class reach the private constructor.
    DelayedPopupMouseListener(JTSCombo combo, ComboAccess tag) {
        this(combo);
    }
}
