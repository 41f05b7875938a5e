/*
 * Read-only order column showing each order's price, formatted with the row's market rule, with
 * the order's price tooltip on hover. Sorting uses one shared price comparator. The column sits in
 * the price selector category and is excluded from additional parameters.
 */
package jcolumn;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.event.MouseEvent;
import java.util.Comparator;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.ClickEvent;
import jutils.EventBus;

import qmor.orders.AdditionalParameterType;

public class CurrentPriceColumn extends NonEditableOrderColumn 
{
    /**
     * Create column
     */
    
    public CurrentPriceColumn()
    {
        super(3235, ColumnType.CURRENT_PRICE);
        
        m_alignment = 4;
        setHeaderText(Language.get("Current_Price"));
        setIdentifier(Language.get("Column_Tip_Current_Price"));
    }

    /**
     * Initialize this object
     */
    
    @Override
    public void initialize(ClientContext context, Layout layout, int id)
    {
        // The id argument is ignored in favour of the fixed id 3235, which is also the one the
        // constructor passes.
        super.initialize(context, layout, 3235);
    }
 
    /**
     * Return selector for this column
     */

    @Override
    public SelectorKind getSelector()
    {
        return SelectorCategory.PRICE;
    }
    
    /**
     * Return string to use in single-entry displays
     */
    
    @Override
    public Object getDisplayValue(TableRow row)
    {
        String result = null;
        if (Column.isDebugMode() || !(row instanceof TableRow)) return result;
    
        Order order = row.getOrder();
    
        // Rows whose order is undefined show nothing, so the cell is blank rather than a
        // placeholder.
        if (Column.isDebugMode() || Order.isUndefined(order)) result = null;
        else   result = order.formatPrice(false, row.getMarketRule());
        
        return result;
    }
    
    /**
     * Return string to use for tooltips
     */
    
    @Override
    public String getToolTipText(CellContext context, Object obj, MouseEvent evt)
    {
        // Every tooltip request first posts a ClickEvent for the mouse event on the global event
        // bus, even when no tooltip is returned.
        EventBus.INSTANCE.post(new ClickEvent(evt, false));
        String  result = null;
        if (!(obj instanceof TableRow)) return result;
    
        Order order = ((TableRow)obj).getOrder();            
            
        // Undefined orders give no tooltip; otherwise the order supplies its own price text.
        if (Order.isUndefined(order)) result = null;
        else   result = order.getPriceTooltip();
        
        return result;
    }
    
    /**
     * Comparator for sorting by current price
     */

    private static final Comparator priceComparator = new PriceComparator();
    
    /**
     * Exclude this column from additional parameters
     */
    
    @Override
    public AdditionalParameterType getAdditionalParameterType(TableRow row)
    {
        return AdditionalParameterType.EXCLUDE;
    }
    
    /**
     * Return comparator to use for sorting
     */
    
    @Override
    public Comparator getComparator(SortContext context)
    {
        // The same static comparator is returned whatever the sort context holds.
        return priceComparator;
    }
}
