package feature.xmlalgo.plugin;

import feature.details.common.OrderAttributeManager;
import feature.details.order.OrderElement;
import feature.details.order.OrderNode;
import feature.details.order.ui.CompositeRow;
import feature.details.order.ui.OrderState;
import feature.details.order.ui.RowStyle;
import feature.xmlalgo.AlgoDestinationMgr.AuxDestinations;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import jclient.Order;

/**
 * The details row of one algo: its caption and, where the algo's orders may go through an
 * auxiliary destination, a selector of those destinations. The row works through its own
 * plugin, which holds the algo's attributes and the order they are for.
 */
public class AlgoPanel extends CompositeRow {
    private static final long serialVersionUID = 1L;

    private final AlgoPlugin plugin;
    private final JComboBox<AuxDestinations> destinationBox = new JComboBox<>();
    private ActionListener routeListener;

    public AlgoPanel(String name, boolean useIsolationType, AuxDestinations... destinations) {
        super(name, RowStyle.DEFAULT);
        plugin = new AlgoPlugin(name, useIsolationType, destinations);
        setDestinationsInternal(destinations);
    }

    /** The plugin the row works through. */
    public PluginHandler getOwner() {
        return plugin;
    }

    /** Whether the algo's values can be kept in order presets. */
    protected boolean supportsPresets() {
        return false;
    }

    /** Shows the order's algo: the plugin takes the order and its algo values, then the row refreshes. */
    public void configure(OrderAttributeManager attributes, OrderNode order, OrderState state) {
        plugin.setOrder(attributes.getOrder());
        plugin.applyAttributes(attributes.getAlgoAttributeMap());
        refresh(attributes, order instanceof OrderElement ? (OrderElement) order : getElement(), state);
    }

    /**
     * Ties the panel's destination selector to the owner: choosing a destination with a route
     * sends the owner's order to that route.
     */
    protected void register(PluginHandler owner, AlgoPanel panel) {
        if (panel.routeListener != null) {
            panel.destinationBox.removeActionListener(panel.routeListener);
        }
        panel.routeListener = e -> {
            AuxDestinations chosen = (AuxDestinations) panel.destinationBox.getSelectedItem();
            Order order = owner.getOrder();
            if (chosen != null && chosen.hasRoute() && order != null) {
                order.setDestination(chosen.getRoute());
            }
        };
        panel.destinationBox.addActionListener(panel.routeListener);
    }

    /** Offers the given destinations in the selector, in their order; none hides it. */
    protected void setDestinationsInternal(AuxDestinations[] destinations) {
        Object selected = destinationBox.getSelectedItem();
        destinationBox.removeAllItems();
        if (destinations != null) {
            for (AuxDestinations destination : destinations) {
                if (destination != null) {
                    destinationBox.addItem(destination);
                }
            }
        }
        if (selected != null) {
            destinationBox.setSelectedItem(selected);
        }
        destinationBox.setVisible(destinationBox.getItemCount() > 0);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        add(destinationBox);
    }
}
