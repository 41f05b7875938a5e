package feature.reuters2.fundamentals;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import trader.common.tag.Tags;
import trader.order.OrderKind;

/**
 * The order buttons of a fundamentals tile: buy and sell orders for the contract shown, made
 * through the tile's order editor and kept in its order cache. The buttons work only while order
 * entry is enabled for the contract.
 */
class FundamentalsOrderPanel extends JPanel {

    private final Reuters2FundamentalsTab tab;
    private final JLabel contractLabel = new JLabel();
    private final JButton buyButton = new JButton(Tags.BUY.getText());
    private final JButton sellButton = new JButton(Tags.SELL.getText());
    private Contract2 contract = Contract2.NONE;
    private boolean orderEntryEnabled;

    FundamentalsOrderPanel(Reuters2FundamentalsTab tab) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.tab = tab;
        add(contractLabel);
        add(buyButton);
        add(sellButton);
        buyButton.addActionListener(e -> placeOrder(Order.BUY));
        sellButton.addActionListener(e -> placeOrder(Order.SELL));
        refresh();
    }

    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract == null ? Contract2.NONE : contract;
        refresh();
    }

    public boolean isOrderEntryEnabled() {
        return orderEntryEnabled;
    }

    public void setOrderEntryEnabled(boolean enabled) {
        orderEntryEnabled = enabled;
        refresh();
    }

    /** Shows the contract and enables the buttons for it. */
    public void refresh() {
        boolean hasContract = !Contract2.isEmpty(contract);
        contractLabel.setText(hasContract ? contract.getSymbol() : "");
        buyButton.setEnabled(hasContract && orderEntryEnabled);
        sellButton.setEnabled(hasContract && orderEntryEnabled);
        revalidate();
        repaint();
    }

    /** Makes an order of the side for the contract through the tile's editor. */
    private void placeOrder(char side) {
        if (Contract2.isEmpty(contract) || !orderEntryEnabled) {
            return;
        }
        OrderCreator creator = new OrderCreator(OrderKind.FUNDAMENTALS);
        creator.setSide(side);
        Reuters2FundamentalsTab.editorTileOf(tab).createOrders(creator, contract,
                (order, c, index) -> Reuters2FundamentalsTab.orderOf(tab).add(order));
    }
}
