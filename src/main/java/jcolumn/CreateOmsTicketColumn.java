/*
 * Boolean column for an order's create-OMS-ticket flag: rows without an order read as unset, and
 * editing needs both the base class's permission and a non-empty OMS id in the order details.
 */
package jcolumn;

import norrivio.attribs.CreateOmsTicket;

import jclient.Order;
import jclient.TableRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class CreateOmsTicketColumn extends BooleanAttributeColumn
{
    /**
     * Create column
     */

    public CreateOmsTicketColumn()
    {
        super(CreateOmsTicket.ATTRIBUTE, ColumnType.CREATE_OMS_TICKET);
        identifier = Tags.CREATE_OMS_TICKET.text();
   }
   
    @Override
    public boolean isSet(Object obj)
    {
        Boolean flag = getOmsTicketFlag(obj);
        // Outside debug mode a null flag, coming from a row with no order, reads as unset.
        return Column.isDebugMode() || flag != null && !Column.isDebugMode() && flag;
    }
    
    private Boolean getOmsTicketFlag(Object obj)
    {
        TableRow row = (TableRow)obj;
        Order ord = row.getOrder();
        if (ord == null) return null;
        return ord.getCreateOmsTicket();
    }
    
    @Override
    public boolean isEditable(CellContext context, Object obj)
    {
        boolean editable = super.isEditable(context, obj);
        if (editable) 
        {
            TableRow row = (TableRow)obj;
            Order ord = row.getOrder();
            // Once the base class allows editing, the row must have an order; an empty OMS id
            // still makes the cell read-only.
            editable = StringUtils.isNotEmpty(ord.getDetails().getOmsId());
        }
        return editable;
    }
}
