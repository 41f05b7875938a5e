package feature.algotrader;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.algotrader.validation.FieldValidator;

import jclient.Contract2;
import jclient.Order;

import ji18n.Language;

import pelbetec.order.SideHotkeyContext;

import syvivio.OrderType;

import trader.common.ValidationException;

/**
 * The order details of an algo order tab: the display size of the slices, chosen in a combo whose
 * hot list opens on a click.
 */
class OrderDetailsPanel extends JPanel {

    /** The hot list offers these multiples of the algo's slice (component) size. */
    private static final int[] HOT_LIST_MULTIPLES = { 1, 2, 5, 10 };

    private final AlgoContext context;
    private final JComponent owner;
    private final AlgoPricePanel.DisplaySizeCombo displaySize;
    /** The order types a slice of the algo can be sent as. */
    private final JComboBox<OrderType> orderTypeCombo = new JComboBox<>(new OrderType[] {
            OrderType.LIMIT, OrderType.MARKET, OrderType.RELATIVE, OrderType.MIDPRICE });
    private final JLabel orderTypeLabel = new JLabel(Language.get("Order_type"));
    private final JLabel destinationLabel = new JLabel();
    private final DetailsValidator validator = new DetailsValidator();
    private SideHotkeyContext hotkeyContext;
    private AlgoStatus status = AlgoStatus.INACTIVE;
    private Order order;

    OrderDetailsPanel(AlgoContext context, JComponent owner) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.context = context;
        this.owner = owner;
        this.displaySize = new AlgoPricePanel.DisplaySizeCombo(hotList(context));
        add(new JLabel(Language.get("Display_size")));
        add(displaySize);
        displaySize.addMouseListener(new DisplaySizeClickListener(displaySize, this));
        add(orderTypeLabel);
        add(orderTypeCombo);
        add(destinationLabel);
    }

    /** Multiples of the slice size of the tab's algo; empty while the algo has no slice size. */
    private static String[] hotList(AlgoContext context) {
        AlgoOrderState state = context == null ? null : context.getOrderState();
        int slice = state == null ? 0 : state.getFields().getComponentSize();
        if (slice <= 0) {
            return new String[0];
        }
        String[] sizes = new String[HOT_LIST_MULTIPLES.length];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = String.valueOf((long) slice * HOT_LIST_MULTIPLES[i]);
        }
        return sizes;
    }

    AlgoContext getContext() {
        return context;
    }

    JComponent getOwner() {
        return owner;
    }

    /** The display size typed or chosen; null when none. */
    String getDisplaySize() {
        Object value = displaySize.getSelectedItem();
        return value == null ? null : value.toString();
    }

    /** The name of the order type chosen for the slices, e.g. "LIMIT". */
    String getOrderType() {
        Object selected = orderTypeCombo.getSelectedItem();
        return selected == null ? null : ((OrderType) selected).name();
    }

    FieldValidator getValidator() {
        return validator;
    }

    /** IOI orders are not sliced: the display size and order type are hidden. */
    void hideControls() {
        displaySize.setVisible(false);
        orderTypeLabel.setVisible(false);
        orderTypeCombo.setVisible(false);
    }

    /** Shows the order's type, display size and destination. */
    void load(AccDistFields fields, Order order) {
        refresh(order);
    }

    void refresh(Order order) {
        this.order = order;
        if (order == null) {
            return;
        }
        OrderType type = order.getOrderType();
        if (type != null) {
            orderTypeCombo.setSelectedItem(type);
        }
        Integer size = AlgoTradeHelper.getDisplaySize(order);
        displaySize.setSelectedItem(size == null ? "" : String.valueOf(size));
        reloadDestination(order, false);
        updateState();
        validator.start();
    }

    /** Shows the order's destination; with force the label is laid out again. */
    void reloadDestination(Order order, boolean force) {
        String destination = order == null ? null : order.getDestination();
        destinationLabel.setText(destination == null || destination.isEmpty() ? ""
                : Language.get("Destination") + ": " + destination);
        if (force) {
            revalidate();
            repaint();
        }
    }

    /** Writes the chosen order type and display size into the order. */
    void save(Order order, AccDistFields fields) {
        if (order == null) {
            return;
        }
        Object type = orderTypeCombo.getSelectedItem();
        if (type != null && !Order.isLocked(order)) {
            order.setOrderType((OrderType) type);
        }
        int size = displaySizeValue();
        AlgoTradeHelper.setDisplaySize(order.getId(), size == Integer.MAX_VALUE ? 0 : size);
    }

    /** A new contract: the destination of the order is shown again and the sizes checked. */
    void setContract(Contract2 contract, Order order) {
        this.order = order;
        reloadDestination(order, true);
        validator.validate();
    }

    void setStatus(AlgoStatus status) {
        this.status = status == null ? AlgoStatus.INACTIVE : status;
        updateState();
    }

    /** The details can change only while the algo does not work and the order is not locked. */
    void updateState() {
        boolean editable = status != AlgoStatus.ACTIVE && status != AlgoStatus.WAITING
                && (order == null || !Order.isLocked(order));
        orderTypeCombo.setEnabled(editable);
        displaySize.setEnabled(editable);
    }

    void setHotkeyContext(SideHotkeyContext hotkeyContext) {
        this.hotkeyContext = hotkeyContext;
    }

    SideHotkeyContext getHotkeyContext() {
        return hotkeyContext;
    }

    void destroy() {
        validator.setActive(false);
        order = null;
    }

    /** The display size as a whole number; Integer.MAX_VALUE for none or text that is no number. */
    private int displaySizeValue() {
        String text = getDisplaySize();
        if (text == null || text.trim().isEmpty()) {
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The display size must be a positive whole number no larger than a slice. */
    private class DetailsValidator extends FieldValidator {

        @Override
        protected void registerComponents() {
            addComponents(displaySize, orderTypeCombo);
        }

        @Override
        public void onPreValidate() {
            // A market slice shows its whole size, so no display size applies.
            boolean market = orderTypeCombo.getSelectedItem() == OrderType.MARKET;
            displaySize.setEnabled(!market && orderTypeCombo.isEnabled());
        }

        @Override
        protected void onValidate() throws ValidationException {
            int size = displaySizeValue();
            if (size == Integer.MAX_VALUE) {
                return;
            }
            if (size <= 0) {
                addFieldMessage(displaySize, Language.get("Warn_cannot_be_zero"));
                return;
            }
            AlgoOrderState state = context == null ? null : context.getOrderState();
            int slice = state == null ? 0 : state.getFields().getComponentSize();
            if (slice > 0 && size > slice) {
                String message = Language.get("Warn_display_size_greater_than_increment");
                addError(message);
                addFieldMessage(displaySize, message);
            }
        }
    }
}
