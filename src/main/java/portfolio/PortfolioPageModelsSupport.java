package portfolio;

import java.awt.Graphics;

import javax.swing.JComponent;

import trader.order.OrderOrigin;

import veldaren.plaf.JtsPanelUI;
import veldaren.plaf.ThemeManager;

/** Types shared by the portfolio page and its model investment views. */
public final class PortfolioPageModelsSupport {

    private PortfolioPageModelsSupport() {
    }

    /** What a model investment does with the accounts' money. */
    public enum InvestmentType {
        INVEST(OrderOrigin.MODEL_INVEST),
        DIVEST(OrderOrigin.MODEL_DIVEST),
        SingleInvest(OrderOrigin.MODEL_INVEST),
        SingleDivest(OrderOrigin.MODEL_DIVEST),
        MultiInvest(OrderOrigin.MODEL_INVEST),
        MultiDivest(OrderOrigin.MODEL_DIVEST),
        Initiate(OrderOrigin.MODEL_INVEST),
        Liquidate(OrderOrigin.MODEL_DIVEST),
        Rebalance(OrderOrigin.MODEL_REBALANCE),
        Reallocate(OrderOrigin.MODEL_REBALANCE),
        /** The first investment of accounts in a model. */
        InitialInvestment(OrderOrigin.MODEL_INVEST),
        /** A purchase of part of a model. */
        PartialPurchase(OrderOrigin.MODEL_INVEST),
        /** A sale of part of a model. */
        DivestPartialSale(OrderOrigin.MODEL_DIVEST),
        /** A sale of the whole model. */
        DivestLiquidation(OrderOrigin.MODEL_DIVEST),
        /** Amounts entered per account position row. */
        POSITION(OrderOrigin.MODEL_INVEST),
        /** Amounts entered per model row. */
        MODEL(OrderOrigin.MODEL_INVEST),
        /** A fixed value for one account. */
        VALUE(OrderOrigin.MODEL_INVEST),
        /** Cash one account keeps back from its models. */
        CASH_RESERVE(OrderOrigin.MODEL_DIVEST),
        /** Percentages or amounts moved between the models of the accounts. */
        REALLOCATE(OrderOrigin.MODEL_REBALANCE);

        private final OrderOrigin source;

        InvestmentType(OrderOrigin source) {
            this.source = source;
        }

        /** The origin stamped on the orders this investment creates. */
        public OrderOrigin source() {
            return source;
        }

        /** True for the types run over all accounts, which load every model rather than the account's own. */
        public boolean useGlobalModels() {
            switch (this) {
            case MultiInvest:
            case MultiDivest:
            case Rebalance:
            case Reallocate:
                return true;
            default:
                return false;
            }
        }

        /** The tag naming the type, e.g. for the hotkey action that opens it. */
        public trader.common.tag.Tag tag() {
            return new trader.common.tag.Tag(name());
        }

        /** True for the kinds of amount entry a position calculator is made for, rather than actions offered on the page. */
        public boolean isEntryKind() {
            return this == POSITION || this == MODEL || this == VALUE || this == CASH_RESERVE || this == REALLOCATE;
        }

        /** True for the types that take money out of the model. */
        public boolean isDivest() {
            return source == OrderOrigin.MODEL_DIVEST;
        }

        /** The text of the action on the basket, e.g. "Rebalance - Growth"; the type alone without a basket. */
        public String getActionText(String basketName) {
            String text = tag().getText();
            return basketName == null || basketName.isEmpty() ? text : text + " - " + basketName;
        }
    }

    /** Where the user started a model investment from. */
    public enum InvestmentActionSource {
        MORE_BUTTON,
        CREATE_ORDER
    }

    /** Why the model investment page was last reset. */
    public enum PageResetReason {
        NOT_SET,
        CANCEL_ORDERS
    }

    /** Paints the header panel and a line along its bottom edge. */
    public static class HeaderPanelUI extends JtsPanelUI {

        private final Object tag;

        public HeaderPanelUI(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
            g.setColor(ThemeManager.instance().lineColor());
            g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
        }
    }
}
