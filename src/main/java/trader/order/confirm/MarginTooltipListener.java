/*
 * On a mouse click, asks the owner panel's helper for the margin requirements of the panel's view.
 * When that request completes, it shows the text in a popup tooltip next to the clicked component,
 * falling back to a fixed message on failure. The popup lives on the owner panel, so the next
 * click can hide it.
 */
package trader.order.confirm;

import jalrotor.def.AccountSpec;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.BiConsumer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.PopupFactory;

class MarginTooltipListener extends MouseAdapter {
    final AccountSpec account;
    final ConfirmPanel owner;

    MarginTooltipListener(ConfirmPanel owner, AccountSpec a) {
        this.owner = owner;
        this.account = a;
    }

    @Override
    public void mouseClicked(final MouseEvent evt) {
        // The callback gets either the text t or a failure u, and both go to showMarginTooltip.
        ConfirmPanel.getHelper(owner).getMarginRequirements(ConfirmPanel.getView(owner)).whenComplete((BiConsumer<String, Throwable>) (t, u) -> {
            showMarginTooltip(account, evt, t, u);
        });
    }

    private void showMarginTooltip(final AccountSpec account, final MouseEvent evt, String t, Throwable u) {
        // An exception is logged as an error; a null result without one is logged as a warning
        // with the account id. Both show the fallback text.
        if (u != null || t == null) {
            if (u != null)
                ConfirmPanel.getLogger().error("Error getting margin requirements: ", u);
            else
                ConfirmPanel.getLogger().warn("Could not get margin requirements: {}", account.getAccountId());

            t = "Margin requirements are currently unavailable";
        }

        // Assumes the listener is attached to a JComponent, since the cast fails otherwise.
        JComponent comp = (JComponent) evt.getComponent();
        JToolTip tip = comp.createToolTip();
        tip.setTipText(t);
        Point loc = comp.getLocationOnScreen();
        // The popup sits at the component's top-right corner: at screen (100, 200) with width 80
        // it appears at (180, 200).
        Point p = new Point(loc.x + comp.getWidth(), loc.y);

        // Each click hides any earlier popup and creates a new one holding the current text.
        if (ConfirmPanel.getPopup(owner) != null)
            ConfirmPanel.getPopup(owner).hide();
        ConfirmPanel.setPopup(owner, PopupFactory.getSharedInstance().getPopup(comp, tip, p.x, p.y));

        ConfirmPanel.getPopup(owner).show();
    }
}
