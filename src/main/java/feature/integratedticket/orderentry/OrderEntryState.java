/*
 * Wraps an order with display details (label, note, row type, sequence and a flag) that toString
 * passes to OrderFormatter. Equality and hashing use only the order's key, so two states whose
 * orders share a key count as the same entry in sets and maps even if their labels differ.
 */
package feature.integratedticket.orderentry;

import feature.xmlalgo.AlgoDefaults;

import jclient.ClientContext;
import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.order.OrderFormatter;

public class OrderEntryState
{
    private final Order order;
    private final boolean flag;
    private String note;
    private String label;
    private int sequence;
    private OrderType row;
    
    public boolean getFlag() {
        return this.flag;
    }
    
    public Order getOrder() {
        return this.order;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public void setNote(final String note) {
        this.note = note;
    }
    
    public void setSequence(final int sequence) {
        this.sequence = sequence;
    }
    
    public void setRow(final OrderType row) {
        this.row = row;
    }
    
    /**
     * Reads the defaults from the client-wide settings on each call.
     */
    private static AlgoDefaults defaultAlgoSettings() {
        return ClientContext.instance().settings().algoSettings().defaults();
    }
    
    public OrderEntryState(final Order order) {
        this(order, false);
    }
    
    public OrderEntryState(final Order order, final boolean flag) {
        this.order = order;
        this.flag = flag;
    }
    
    /**
     * Clears only label and note; order, flag, row and sequence are kept.
     */
    public void clearText() {
        this.note = null;
        this.label = null;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderEntryState)) {
            return false;
        }
        final String otherKey = ((OrderEntryState)o).order.getOrderKey();
        final String key = this.order.getOrderKey();
        // The reference check also makes two null keys equal; otherwise StringUtils.isEqual
        // decides.
        return (key == otherKey) || StringUtils.isEqual((Object)key, (Object)otherKey);
    }
    
    @Override
    public int hashCode() {
        final String key = this.order.getOrderKey();
        // Matches equals: a null key hashes to 0.
        return (key == null) ? 0 : key.hashCode();
    }
    
    @Override
    public String toString() {
        return OrderFormatter.format(this.order, this.flag, this.label, this.note, this.row, this.sequence);
    }
}
