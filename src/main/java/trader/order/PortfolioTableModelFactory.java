package trader.order;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import jclient.Contract2;
import jclient.Order;

import jclient.scale.ScalePanel;

import ji18n.Language;

import jutils.ColorPalette;

import norrivio.attribs.scale.ScaleProfitOffset;

import trader.common.tag.Tags;

/**
 * The progress window of a scale order: a summary line of the order and of its profit taker above
 * the table of its scale levels. It opens from the scale progress link of an order row.
 */
public class PortfolioTableModelFactory extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Order order;
    private final Order profitOrder;
    private final boolean compact;
    private final ScalePanel scalePanel = new ScalePanel();

    private PortfolioTableModelFactory(Window owner, Order order, boolean compact) {
        super(owner, Tags.SCALE_TRADER.getText() + " " + order.getContract().getDisplaySymbol(), ModalityType.MODELESS);
        this.order = order;
        this.profitOrder = findProfitOrder(order);
        this.compact = compact;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new OrderSummaryPanel(this), BorderLayout.NORTH);
        getContentPane().add(scalePanel, BorderLayout.CENTER);
        reloadLevels();
        pack();
        setLocationRelativeTo(owner);
    }

    /** Opens the progress window of the scale order over the owner; nothing for no order. */
    public static void showOrder(Window owner, Order order) {
        if (order == null || Order.isEmpty(order)) {
            return;
        }
        new PortfolioTableModelFactory(owner, order, false).setVisible(true);
    }

    /** The child of the order that carries the scale profit offset: its profit taker, if any. */
    private static Order findProfitOrder(Order order) {
        for (Order child : order.getChildren()) {
            if (child != null && child.getAttributes().get(ScaleProfitOffset.INSTANCE.getClass()) != null) {
                return child;
            }
        }
        return null;
    }

    /** Fills the levels table again from the order and its profit taker. */
    void reloadLevels() {
        scalePanel.resetModel();
        scalePanel.onOrder(order);
        if (profitOrder != null) {
            scalePanel.onOrder(profitOrder);
        }
    }

    static Order getOrder(PortfolioTableModelFactory window) {
        return window.order;
    }

    static Order getProfitOrder(PortfolioTableModelFactory window) {
        return window.profitOrder;
    }

    /** Whether the summary leaves out the secondary values. */
    static boolean isCompact(PortfolioTableModelFactory window) {
        return window.compact;
    }

    /** The contract whose market rules format the summary's prices and sizes. */
    static Contract2 getMarketContext(PortfolioTableModelFactory window) {
        return window.order.getContract();
    }

    static Color buyColor() {
        return ColorPalette.BUY_BACKGROUND;
    }

    static Color sellColor() {
        return ColorPalette.SELL_BACKGROUND;
    }

    static String profitTargetLabel() {
        return Tags.PROFIT_TAKER.getText();
    }

    static String filledLabel() {
        return Language.get("Filled");
    }
}
