package trader.order.entry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import jclient.Contract2;
import jclient.Order;
import jutils.StringUtils;
import syvivio.OrderType;
import talnozo.Fraction;

/**
 * The order ticket form: the order it edits and its parts (quantity, prices, allocation,
 * conditions, OCA group, algo), which the quantity rules read and set while the user types.
 */
public class OrderTicketPanel extends JPanel implements OrderEntryModel {
    private static final long serialVersionUID = 1L;

    private final transient Order order;
    private final QuantityPanel quantityPanel = new QuantityPanel();
    private final PricePanel pricePanel = new PricePanel();
    private final AllocationPanel allocationPanel = new AllocationPanel();
    private final ConditionsPanel conditionsPanel = new ConditionsPanel();
    private final OcaPanel ocaPanel = new OcaPanel();
    private final AlgoPanel algoPanel;
    private final OrderPriceFields priceFields = new OrderPriceFields();
    private transient EntryGroup entryGroup;
    private OrderType orderType;
    private boolean deskRouteDestSelected;

    /** A ticket for the order; its parts start with the order's values. */
    public OrderTicketPanel(Order order) {
        super(new BorderLayout());
        this.order = order;
        this.algoPanel = new AlgoPanel(order);
        this.orderType = order.getOrderType();
        add(quantityPanel, BorderLayout.NORTH);
        add(pricePanel, BorderLayout.CENTER);
        add(allocationPanel, BorderLayout.SOUTH);
        quantityPanel.setQuantities(order.getQuantity(), Fraction.UNSET, null);
        pricePanel.setPrices(order.getLimitPrice(), order.getAuxPrice());
        priceFields.setPrimary(Double.isNaN(order.getLimitPrice()) ? Double.MAX_VALUE : order.getLimitPrice());
        priceFields.setSecondary(Double.isNaN(order.getAuxPrice()) ? Double.MAX_VALUE : order.getAuxPrice());
        allocationPanel.setAllocation(order.getAllocationParams() == null ? null : order.getAllocationParams().getGroupName(),
                order.getAccount());
    }

    @Override
    public Order getOrder() {
        return order;
    }

    public Contract2 contract() {
        return order.contract();
    }

    @Override
    public String exchange() {
        return order.exchange();
    }

    @Override
    public char side() {
        return order.side();
    }

    @Override
    public OrderType orderType() {
        return orderType;
    }

    public void setOrderType(OrderType type) {
        orderType = type;
    }

    /** Whether the ticket's contract is an option with its right, strike and expiry set. */
    @Override
    public boolean isOptionSet() {
        Contract2 c = contract();
        return c != null && c.isOption() && c.getRight() != 0 && c.getRight() != ' '
                && c.getStrike() != Double.MAX_VALUE && c.getExpiry() != null && !c.getExpiry().isEmpty();
    }

    /** The time in force chosen, as its text (e.g. "DAY"). */
    public String timeInForce() {
        return order.timeInForce();
    }

    /** The account chosen: the allocation panel's, else the order's. */
    public String account() {
        return StringUtils.isEmpty(allocationPanel.account()) ? order.getAccount() : allocationPanel.account();
    }

    public String currency() {
        return order.currency();
    }

    /** The name of the algo strategy chosen; empty when none. */
    public String algoStrategy() {
        final String name = order.attributes().getAlgoName();
        return name == null ? "" : name;
    }

    /** Whether the chosen order type is an algo. */
    public boolean isAlgo() {
        return orderType != null && orderType.isAlgoVariant();
    }

    @Override
    public boolean isDeskRouteDestSelected() {
        return deskRouteDestSelected;
    }

    public void setDeskRouteDestSelected(boolean selected) {
        deskRouteDestSelected = selected;
    }

    @Override
    public EntryGroup getEntryGroup() {
        return entryGroup;
    }

    public void setEntryGroup(EntryGroup group) {
        entryGroup = group;
    }

    @Override
    public OrderPriceFields getPriceFields() {
        return priceFields;
    }

    @Override
    public QuantityPanel quantityPanel() {
        return quantityPanel;
    }

    public PricePanel pricePanel() {
        return pricePanel;
    }

    /** The row where the account is chosen. */
    public AllocationPanel getAccountRow() {
        return allocationPanel;
    }

    @Override
    public AllocationPanel allocationPanel() {
        return allocationPanel;
    }

    public ConditionsPanel conditionsPanel() {
        return conditionsPanel;
    }

    public OcaPanel ocaPanel() {
        return ocaPanel;
    }

    public AlgoPanel algoPanel() {
        return algoPanel;
    }

    /** The limit and auxiliary prices of the fields; null where a field is empty. */
    public static class PricePanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private Double limitPrice;
        private Double auxPrice;

        public Double limitPrice() {
            return limitPrice;
        }

        public Double auxPrice() {
            return auxPrice;
        }

        /** Sets both fields from prices; NaN or MAX_VALUE leaves a field empty. */
        public void setPrices(double limit, double aux) {
            limitPrice = value(limit);
            auxPrice = value(aux);
        }

        private static Double value(double price) {
            return Double.isNaN(price) || price == Double.MAX_VALUE ? null : price;
        }
    }

    /** The conditions added to the order. */
    public static class ConditionsPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private final List<String> conditions = new ArrayList<>();

        public boolean hasConditions() {
            return !conditions.isEmpty();
        }

        public void addCondition(String condition) {
            conditions.add(condition);
        }

        public void clearConditions() {
            conditions.clear();
        }
    }

    /** The one-cancels-all group typed. */
    public static class OcaPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private String group;

        public String group() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }

    /** The algo parameters; they are kept in the order's attributes. */
    public static class AlgoPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private final transient Order model;

        public AlgoPanel(Order model) {
            this.model = model;
        }

        /** The order whose attributes hold the algo parameters. */
        public Order model() {
            return model;
        }
    }
}
