/*
 * A rounded tool button whose background follows the status of the panel's order: red when the
 * status code is 50, blue for any other code, and the default background for an empty order.
 */
package trader.extendedentry;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.UIManager;

import jclient.Order;

import veldaren.RoundedToolButton;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.ColorPalette;

import trader.order.OrderActions;

final class ExtendedEditorStateButton extends RoundedToolButton
{
    final ExtendedOrderPanel panel;

    private ExtendedEditorStateButton(final ExtendedOrderPanel panel, final Action action)
    {
        super(action);
        this.panel = panel;
    }

    @Override
    public Color getBackground() {
        // The superclass constructor may ask for the background before panel is assigned
        if (panel == null) {
            return super.getBackground();
        }
        if (Order.isEmpty(ExtendedOrderPanel.getOrder(panel).getOrder())) {
            return super.getBackground();
        }
        int status = OrderActions.getStatusCode(ExtendedOrderPanel.getOrder(panel).getOrder());

        // The modern look and feel takes named system colours from UIManager; the classic look and
        // feel takes them from ColorPalette.
        if (status == 50) {
            return ModernLookAndFeel.computeV2Active() ? UIManager.getColor("ModernSystemred") : ColorPalette.RED;
        }
        return ModernLookAndFeel.computeV2Active() ? UIManager.getColor("ModernSystemblue") : ColorPalette.BLUE;
    }

    /**
     * A package-visible route to the private constructor.
     */
    ExtendedEditorStateButton(final ExtendedOrderPanel panel, final Action action, final StateButtonAccess marker)
    {
        this(panel, action);
    }
}
