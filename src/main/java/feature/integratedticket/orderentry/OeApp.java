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

    /** The order entry the combo's chosen type applies to; null until one is set. */
    public trader.order.entry.OrderEntry getSelectedTarget() {
        return orderEntry;
    }

    private static final veldaren.plaf.Badge badge =
            new veldaren.plaf.Badge(trader.common.tag.Tags.UPGRADE_REQUIRED.getText());

    /** The icon key advanced order types are marked with. */
    static trader.common.ContextKey iconSource() { return trader.common.Icons.ITEM_MARKER; }
    /** The session's scale: compact sessions draw small marker icons. */
    static jclient.ClientContext uiSettings() { return getContext(); }
    /** The session's account, whose permission decides whether badged types show the badge. */
    static jclient.ClientContext accountSource() { return getContext(); }
    /** Whether rows show their info panel: the session's features. */
    static jclient.ClientContext infoSettings() { return getContext(); }
    /** Whether order type info is shown for advanced types: the session's features. */
    static jclient.ClientContext typeSettings() { return getContext(); }
    /** The badge shown on badged types the account is not permitted. */
    static java.awt.Component badge() { return badge; }

    private static jclient.ClientContext getContext() { return jclient.ClientContext.getInstance(); }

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
