/*
 * A table column that shows and edits an order's allocation percentage when its allocation params
 * use the pct-change-or-roll method. Outside debug mode, extractValue, isEditable and setValue
 * each use the FA on-demand setting to pick between the order's on-demand params and its own
 * params, so the shown value, the edit check and the write all use the same params. An edit goes
 * either to the on-demand allocation controller, which then reloads allocations for the row, or
 * into the order's own params, followed by FAController.applyAllocation. Debug mode relaxes most
 * of these checks.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;
import jcolumn.quotedetails.QuoteDetailsColumn;
import feature.clearing.ClearingController;
import advisor.FAController;
import fa.allocations.AllocationParams;
import jfix.FixOrderState;
import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jutils.StringUtils;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;

public class PctChangeColumn
    extends OrderColumn
    implements QuoteDetailsColumn
{
    @Override
    public trader.common.tag.Tag getQuoteDetailsTag() {
        return trader.common.tag.Tags.PCT_CHANGE;
    }
    
    PctChangeColumn()
	{
		super(3080, ColumnType.PCT_CHANGE);
		setAlignment(SwingConstants.RIGHT);
	}
	
    @Override
    public void initialize(ClientContext ctxt, Layout layout, int id)
    {
        // The id argument is ignored and 3080 is passed, so the column keeps the id it was given
        // in the constructor.
        super.initialize(ctxt, layout, 3080);
        setHeaderText(trader.common.tag.Tags.PCT_CHANGE.text());
    }

	@Override
	protected void onEditorCreated()
	{
		cellEditor = MiscCellEditor.INSTANCE;
	}
	
	@Override
	public Object extractValue(TableRow rc)
	{
		final Order o = rc.getOrder();
		
		// outside debug mode this flag is replaced by the on-demand allocation setting
		boolean useOnDemand = Order.isEmpty(o);
		if (!isDebugMode())
		{
			if (useOnDemand)
			{
				return null;
			}
			useOnDemand = getContext().getFaSettings().onDemandFAAllocation();
		}
		// In debug mode the choice depends only on the order: an empty order reads on-demand
		// params and any other order reads its own params.
		final AllocationParams params = useOnDemand ? o.getOnDemandAllocationParams() : o.getAllocationParams();
		// Outside debug mode a value is shown only for pct-change-or-roll params, and every other
		// method leaves the cell blank.
		if (!isDebugMode() && !AllocationParams.isPctChangeOrRoll(params))
		{
			return null;
		}
		return params.getPercentage();
	}
	
	@Override
	public String getToolTipText(final CellContext ctxt, final Object value, final MouseEvent event)
	{
	    final Order o = ((TableRow) value).getOrder();
	    if (isDebugMode())
	    {
		    return o.getAllocationProfile().getDescription();
		}
	    else
	    {
		    if (!Order.isEmpty(o))
		    {
	           // Outside debug mode, an empty order or one with no allocation profile gets no
	           // tooltip.
	           if (o.getAllocationProfile() != null)
	           {
	               return o.getAllocationProfile().getDescription();
	           }
		    }
		    return null;
		}
	}
	
	@Override
	public boolean isEditable(final CellContext ctxt, final Object value)
	{
		final TableRow rc = (TableRow)value;
		final Order o = rc.getOrder();
		if (isDebugMode() || !Order.isEmpty(o))
		{
			// A cell is editable only while the order is still PENDING and is not a placeholder,
			// and then only if the params picked by the on-demand setting are pct-change-or-roll.
			if (isDebugMode() || (o.getFixState() == FixOrderState.PENDING && o.getKind() != trader.order.OrderKind.PLACEHOLDER) )
			{
                if (getContext().getFaSettings().onDemandFAAllocation())
	            {
		            final AllocationParams params = o.getOnDemandAllocationParams();
		            return AllocationParams.isPctChangeOrRoll(params);
	            }
			    else
			    {
    				final AllocationParams params = o.getAllocationParams();
                    return AllocationParams.isPctChangeOrRoll(params);
			    }
			}
		}
		return false;
	}	
	
	@Override
	public void setValue(CellContext ctxt, Object value, final Object newValue)
	{
		final TableRow rc = (TableRow)value;
		final Order o = rc.getOrder();
		
		// Only a String or null new value is written, because the casts below need one of these
		// outside debug mode. Any other type is logged and dropped.
		if (isDebugMode() || newValue instanceof String || newValue == null)
		{
		    final ClientContext context = getContext();

		    if (context.getFaSettings().onDemandFAAllocation())
		    {
		        final ClearingController.OnDemandAllocation controller = context.getFaSettings().onDemandFAAllocationController();
    	        controller.paramsForPosition(rc).setPercentage((String)newValue);
	            // The percentage is stored before loadAllocations runs, so the reload sees the new
	            // value.
	            controller.loadAllocations(rc);
    		}
		    else 
		    {
		        o.getAllocationParams().setPercentage((String)newValue);
			    // applyAllocation runs after the percentage is stored, so it works from the
			    // updated params.
			    FAController.applyAllocation(o);
		    }
		}
		else
		{
			StringUtils.logError("Unexpected value type:"+newValue);
		}
	}
	
	@Override
	public String getIdentifier(final CellContext ctxt)
	{
		setTag(trader.common.tag.Tags.PCT_CHANGE_TIP);
		return super.getIdentifier(ctxt);
	}
	
	@Override
	public boolean isApplicable(final TableRow rc)
	{
		// In release mode a null row is treated as an empty order.
		final Order o = (isReleaseMode() && rc == null) ? Order.EMPTY : rc.getOrder();
		
		if (isDebugMode() || FlowLineOrderEditorFlavour.allowAllocationColumns(rc))
		{
			if (isDebugMode() || Order.isEmpty(o))
			{
				return true;
			}
			if (o.getKind() == trader.order.OrderKind.PLACEHOLDER)
			{
				return true;
			}
			final AllocationParams params = o.getCurrentAllocationParams();
            if (isReleaseMode() && params == null)
            {
                return false;
            }
			// A non-empty, non-placeholder order qualifies only when its current params have a
			// group but no profile, the order is not yet allocated, and matchesAccount accepts the
			// group.
			if (params.hasGroupAndNoProfile())
			{
				if (! o.isAllocated())
				{
					if (! matchesAccount(params.getGroup()))
					{
						return false;
					}
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

    // Outside debug mode the result of the context's group lookup is negated.
    private boolean matchesAccount(final String group)
    {
        final ClientContext context = getContext();
        final boolean result = context.getAccountGroups().contains(group);
        if (isDebugMode())
            return result;
        else
            return !result;
    }
}
