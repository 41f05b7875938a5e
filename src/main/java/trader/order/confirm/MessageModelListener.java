package trader.order.confirm;

import javax.swing.SwingUtilities;

import trader.order.message.MessageModel;

/** Lays the confirmation panel out again when its conflict messages change. */
class MessageModelListener implements MessageModel.Listener {

    private final OrderConfirmPanel panel;

    MessageModelListener(OrderConfirmPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onMessagesChanged(MessageModel model) {
        SwingUtilities.invokeLater(() -> {
            panel.revalidate();
            panel.repaint();
        });
    }
}
