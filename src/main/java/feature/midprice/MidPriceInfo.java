package feature.midprice;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The mid-price information of an order: the bid, the ask and their midpoint for the order's
 * contract, shown in a small popup under the component the user clicked.
 */
public final class MidPriceInfo {

    private MidPriceInfo() {
    }

    /** Shows the bid, ask and midpoint of the order's contract under the owner; nothing without a contract. */
    public static void show(Component owner, Order order) {
        Contract2 contract = order == null ? null : order.getContract();
        if (owner == null || Contract2.isEmpty(contract)) {
            return;
        }
        InstrumentState market = contract.getMarketData();
        double bid = market.getBid();
        double ask = market.getAsk();
        double mid = StringUtils.isValid(bid) && StringUtils.isValid(ask) ? (bid + ask) / 2 : Double.MAX_VALUE;

        JPanel panel = new JPanel(new GridLayout(0, 2, 8, 2));
        panel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        addRow(panel, Tags.BID.text(), format(contract, bid));
        addRow(panel, Tags.ASK.text(), format(contract, ask));
        addRow(panel, Tags.MIDPOINT.text(), format(contract, mid));

        JPopupMenu popup = new JPopupMenu();
        popup.add(panel);
        popup.show(owner, 0, owner.getHeight());
    }

    private static void addRow(JPanel panel, String label, String value) {
        panel.add(new JLabel(label));
        panel.add(new JLabel(value));
    }

    /** The price as the contract formats it; "--" while it is not known. */
    private static String format(Contract2 contract, double price) {
        if (!StringUtils.isValid(price)) {
            return "--";
        }
        return contract.getPriceFormatter().format(price, contract);
    }
}
