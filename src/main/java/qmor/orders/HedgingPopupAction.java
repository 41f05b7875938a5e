package qmor.orders;

import java.awt.BorderLayout;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.hedging.inline.HedgingInline;

import jclient.Order;

import norrivio.attribs.hedging.HedgingTypeEnum;

/** Shows the hedge the order carries in an order details table, kept current as the order changes. */
class HedgingPopupAction implements HedgingInline {

    private final Order order;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JLabel text = new JLabel();
    private final Observer observer = (o, arg) -> SwingUtilities.invokeLater(this::refresh);

    HedgingPopupAction(OrderTable2 table) {
        this.order = OrderTable2.getContext(table).getOrder();
        panel.setBackground(OrderTable2.PANEL_BACKGROUND);
        panel.setBorder(OrderTable2.getEmptyBorder());
        panel.add(text, BorderLayout.CENTER);
        if (order != null) {
            order.addOrderObserver(observer);
        }
        refresh();
    }

    private void refresh() {
        HedgingTypeEnum type = order == null || order.getAttributes() == null ? null : order.getAttributes().getHedgingType();
        text.setText(type == null || type == HedgingTypeEnum.DEFAULT ? "" : "Hedge: " + type);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void destroy() {
        if (order != null) {
            order.removeOrderObserver(observer);
        }
        panel.removeAll();
    }
}
