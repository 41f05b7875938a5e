/*
 * Shows and edits, in the blotter, the order a cross order is linked to as its cross parent.
 * findCrossOrder resolves the parent from the order's stored cross-parent id through the client's
 * order registry, and that one lookup drives the displayed text, the cell colors and the editor's
 * preselected entry. Editing is offered only inside a CrossOrderGroup. Each time the editor text
 * is prepared, the combo is refilled from the group's orders, and a chosen entry is written both
 * to the order's attributes and to the group.
 */
package feature.blotter.columns;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;

import feature.blotter.crossorder.CrossOrderGroup;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.OrderColumn;

import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.ColumnLabel;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.OrderActions;

/**
 * The view of cross tickets column in the blotter.
 */
public class BlotterCrossTicketColumn extends OrderColumn {
    /**
     * Created in onEditorCreated and refilled on each edit; it is transient, so it is not kept
     * through serialization.
     */
    private transient ColumnLabel<ComboItem> crossTicketCombo;
    
    @Override
    public boolean isSelectable() {
        return false;
    }
    
    private static Order lookupOrder(long orderId) {
        return ClientContext.getInstance().getOrderRegistry().findOrder(orderId);
    }
    
    /**
     * Constructor
     */
    public BlotterCrossTicketColumn() {
        super(3021, ColumnType.WIDE);
    }

    @Override
    public void initialize(ClientContext dataModel, Layout parent, int position) {
        super.initialize(dataModel, parent, 3021);
        headerText = Tags.CROSS_TICKET_HEADER.text();
    }
    
    @Override
    public boolean isRequired() {
        return true;
    }
    
    @Override
    public boolean isEditable( CellContext info, Object current ) {
        OrderRow row = ((OrderRow)current);
        Order order  = row.getOrder();
        
        // All four checks must pass: a non-null order, a CrossOrderGroup context (which
        // updateTextField and setValue cast to), state FixOrderState.P, and the cross-order flag.
        return order != null && info instanceof CrossOrderGroup && 
           order.getState() == FixOrderState.P && order.isCrossOrder();
    }
    
    @Override
    protected void onEditorCreated() {
        crossTicketCombo = new PortfolioObserver();
        cellEditor = new MiscCellEditor( crossTicketCombo, false );
    }

    @Override
    public void updateTextField( CellContext info, Object current, Component showing, boolean forEditor) {
        CrossOrderGroup group = (CrossOrderGroup)info;
        // The list is rebuilt before selecting: the 'none' entry comes first, followed by every
        // order of the group.
        populateCombo( crossTicketCombo, group.getOrders() );
        Order crossParent = findCrossOrder(((OrderRow)current).getOrder());
        
        if( crossParent != null ) {
            // JComboBox selects the listed item equal to the one passed, so this depends on how
            // ComboItem compares items.
            crossTicketCombo.setSelectedItem( new ComboItem(crossParent));
        }
    }
    
    private static void populateCombo( JComboBox combo, List<Order> children ) {
        combo.removeAllItems();
        combo.addItem(ComboItem.none());
        for( Order o : children ) {
            combo.addItem( new ComboItem(o));
        }
    }
    
    @Override
    public Object extractValue( OrderRow row ) {
        Order order         = row.getOrder();
        Order crossOrder    = findCrossOrder(order);
        // Without a resolvable parent, the cell shows the text of the 'none' entry, which matches
        // the first combo item.
        return crossOrder != null ? OrderActions.describe(crossOrder) : ComboItem.textOf(ComboItem.none());
    }
    
    @Override
    public void setValue( CellContext info, Object current, Object value ) {
        Order order  = ((OrderRow)current).getOrder();
        ComboItem item  = (ComboItem)value;
        
        // The same parent, derived from the chosen item, goes to the order's attributes and to the
        // group, keeping the two in step.
        order.getAttributes().setCrossParent(ComboItem.crossParentOf(item));
        ((CrossOrderGroup)info).updateCrossParent(ComboItem.crossParentOf(item));
    }

    @Override
    public void renderCell( OrderRow data, boolean selected, Component comp) {
        // Default colors are applied first. They are overridden with black text on the parent's
        // background only when a parent is found and it has a background color.
        applyColors2( comp );
        Order parent        = findCrossOrder(data.getOrder());
        Color background    = parent != null ? 
            parent.getDisplayInfo().getBackgroundColor() : null;

        if (background != null) {
            comp.setForeground(Color.black);
            comp.setBackground(background);
        }
    }

    /**
     * Looks up the cross parent of the given order. 
     * @param order this order 
     * @return the cross parent order or null
     */
    private static Order findCrossOrder(Order order) {
        // Returns null for a missing order, a non-cross order or an unset parent id; otherwise it
        // returns whatever the registry finds for that id.
        if (order==null || !order.isCrossOrder()) {
            return null; //not a cross order
        }
        
        long id = order.getAttributes().getCrossParentId();
        if (!StringUtils.isSet(id)) {
            return null; // ref not set
        }
        
        return lookupOrder(id);
    }
}
