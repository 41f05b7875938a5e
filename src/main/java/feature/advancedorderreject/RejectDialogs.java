package feature.advancedorderreject;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.Order;

import jutils.CalendarDate;

import trader.common.tag.Tags;

/**
 * The dialogs of the two advanced rejects that have their own: an order larger than the size limit
 * and an order priced beyond the price cap. Either lets the user send the order anyway.
 */
public final class RejectDialogs {
    private RejectDialogs() {
    }

    /** Asks whether to send the large order anyway; the transmit runs when the user confirms. */
    public static void showLgszDialog(Order order, ClientContext context, Runnable transmit) {
        Window owner = context != null ? ClientContext.getMainWindow() : ClientContext.getActiveWindow();
        if (confirm(owner, describe(order) + Tags.LGSZ_PROMPT.text(), Tags.LGSZ_CONFIRM.text())) {
            transmit.run();
        }
    }

    /**
     * Asks whether to send the order priced beyond the cap anyway, telling when the cap was
     * reported; the transmit runs when the user confirms.
     */
    public static void showPriceCapDialog(Order order, Runnable transmit, CalendarDate time) {
        String message = describe(order) + Tags.PRICE_CAP_PROMPT.text();
        if (time != null) {
            message += "\n" + CalendarDate.format(time.millis());
        }
        if (confirm(ClientContext.getActiveWindow(), message, Tags.PRICE_CAP_CONFIRM.text())) {
            transmit.run();
        }
    }

    /** The line shown in a confirmation's button bar telling the order was rejected this way. */
    public static Component createRejectionNotice(Font font, AdvancedOrderRejectMgr$RejectionType type) {
        String text = type == AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION ? Tags.LGSZ_PROMPT.text() : Tags.PRICE_CAP_PROMPT.text();
        JLabel notice = new JLabel(text, UIManager.getIcon("OptionPane.warningIcon"), SwingConstants.LEFT);
        if (font != null) {
            notice.setFont(font);
        }
        return notice;
    }

    private static String describe(Order order) {
        return order == null || order.getContract() == null ? "" : order.getContract().getSymbol() + "\n";
    }

    private static boolean confirm(Window owner, String message, String confirmText) {
        Object[] options = { confirmText, UIManager.getString("OptionPane.cancelButtonText") };
        int answer = JOptionPane.showOptionDialog(owner, message, confirmText, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        return answer == 0;
    }
}
