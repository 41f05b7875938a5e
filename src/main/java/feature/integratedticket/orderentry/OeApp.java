package feature.integratedticket.orderentry;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import syvivio.OrderType;

import veldaren.BaseComboBox;

/**
 * Order type combo of the order settings: entries are order types, shown by their display names.
 */
public class OeApp extends BaseComboBox {

    /** An empty combo; the types are set later with setItems. */
    public OeApp() {
        super();
        setRenderer(new OrderTypeRenderer());
    }

    public OeApp(Object[] types) {
        super(types);
        setRenderer(new OrderTypeRenderer());
    }

    private trader.order.entry.OrderEntry orderEntry;

    /** The order entry the combo chooses the order type for; null until one is set. */
    public trader.order.entry.OrderEntry getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(trader.order.entry.OrderEntry orderEntry) {
        this.orderEntry = orderEntry;
    }

    /** Shows an order type by its display name and anything else as text. */
    private static final class OrderTypeRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                boolean focused) {
            Object shown = value instanceof OrderType ? ((OrderType) value).getDisplayName() : value;
            return super.getListCellRendererComponent(list, shown, index, selected, focused);
        }
    }
}
