package trader.order;

import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Order;

import jfix.FixCharUtil;

import talnozo.Fraction;

/**
 * The Export button of a scale progress window: the scale order and its profit taker go to the
 * clipboard, one tab-separated line each (side, total size, symbol, price, progress), ready to
 * paste into a spreadsheet.
 */
class OrderRowModel implements ActionListener {

    private final OrderSummaryPanel panel;
    private final PortfolioTableModelFactory window;

    OrderRowModel(OrderSummaryPanel panel, PortfolioTableModelFactory window) {
        this.panel = panel;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StringBuilder text = new StringBuilder();
        appendRow(text, PortfolioTableModelFactory.getOrder(window));
        appendRow(text, PortfolioTableModelFactory.getProfitOrder(window));
        if (text.length() == 0) {
            return;
        }
        StringSelection selection = new StringSelection(text.toString());
        panel.getToolkit().getSystemClipboard().setContents(selection, selection);
    }

    private static void appendRow(StringBuilder text, Order order) {
        if (order == null) {
            return;
        }
        text.append(FixCharUtil.sideText(order.getSide())).append('\t')
            .append(Fraction.format(order.getTotalSize())).append('\t')
            .append(order.getContract().getDisplaySymbol()).append('\t')
            .append(order.getPriceText()).append('\t')
            .append(new ScaleProgressText(order).getText())
            .append(System.lineSeparator());
    }
}
