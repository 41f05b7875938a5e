/*
 * Backs the order table's allocation cell, where the user picks an allocation method or account
 * group from a combo box and the choice is written into the row's allocation parameters. For
 * display, updateTextField calls refreshAllocation, which works out the account that the FA data
 * is cached under. If that data is missing, it is requested and the binding callback (bindRow or
 * bindEditor) runs later via scheduleRefresh and refreshSelection; otherwise the callback runs at
 * once. Either way the combo selection then follows extractValue. For edits, setCellValue maps the
 * chosen text onto method, account or group, then asks the account service to refresh the order.
 */
package jcolumn;

import feature.blotter.SummaryRow;
import feature.bonddesk.BondRow;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.quotedetails.QuoteDetailsColumn;
import advisor.AbstractFaRequests;
import advisor.ChameleonAllocationController;
import advisor.GroupedAllocationParams;
import fa.allocations.AllocationParams;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import ji18n.Language;
import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import veldaren.SelectionComboBox;
import jutils.StringUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * Supports both account groups and allocation methods
 */
public class ChameleonAllocationColumn extends OrderColumn implements QuoteDetailsColumn {
		
	/**
	 * Transient, so it is null after deserialization until getAllocationEditor rebuilds it.
	 */
	private transient SelectionComboBox allocationEditor;

     /**
      * In release mode the editor is built on first use through onEditorCreated; outside release
      * mode the field is returned as is and may be null.
      */
     public SelectionComboBox getAllocationEditor()
    {
        if (Column.isReleaseMode())
            if (allocationEditor == null)
                onEditorCreated();
        return allocationEditor;
    }

	ChameleonAllocationColumn() {
		super(3057, ColumnType.ORDER);
		m_width = 40;
		identifier = Language.getString("Column_Tip_80");
	}

	@Override
	public boolean isRequired() {
		return false;
	}
  
	@Override
	public void initialize(ClientContext context, Layout layout, int id) {
		// The id argument is ignored; the column always registers under its own column id.
		super.initialize(context, layout, getColumnId());
		headerText = Tags.ALLOCATION.getText();
	}
	
	@Override
	protected void onEditorCreated() {
		allocationEditor = new SelectionComboBox();
		// Non-editable, so only entries already put into the combo by populateFor or populateCombo
		// can be chosen.
		allocationEditor.setEditable(false);
		cellEditor = new MiscCellEditor(allocationEditor, false);
	}
	@Override
	public boolean isEditable(CellContext ctx, Object object) {
		Order order = ((OrderRow) object).getOrder();
		if (Column.isReleaseMode()) {
            if (order == null)
                return false;
        
            if (order.getFixState() != FixOrderState.P)
                return false;
            if (order.isAllocationBlocked())
                return false;
            if (!AbstractFaRequests.isAllowedFor(order, order.getAccountKey()))
                return false;
            if (!order.getContract().isAllocatable())
                return false;
        }
		return true;
	}
	@Override
	public void updateTextField(CellContext ctx, Object object, Component component, boolean focus) {
		OrderRow row = (OrderRow)object;
		
		// Bond rows key the FA data by issuer key and bind through bindEditor, returning before
		// the order is looked up.
		if (isReleaseMode() && row.isBondRow()) {
		    BondRow bondRow = (BondRow)row;
		    Runnable r = () ->{bindEditor(bondRow);};
		    refreshAllocation(bondRow, bondRow.getBondDetails().getIssuerKey(), r);
		    return;
		 }
		final Order order = ((OrderRow)object).getOrder();
		// Rows without an order leave the editor untouched.
		if (order != null) {
		    Runnable r = ()->{bindRow(row, order);};
		    refreshAllocation(row, order.getInstrument().getExchangeKey(), r);
		}
	}
	private void refreshAllocation(OrderRow row, String exchKey, Runnable r) {
	 // find out which account the allocation params are cached for
        Order order = row.getOrder();
        // Null for independent orders, multi-account specs and accounts that isAccountEligible
        // rejects; only an eligible single account is used as the cache key.
        String selectedAccount;
        if (Order.isIndependent(order))
            selectedAccount = null;
        else {
            if (AccountSpec.isMultiAccount(order.getAccountSpec()))
                selectedAccount = null;
            else {
                boolean suspicious = getContext().getAccountService().isAccountEligible(order.getAccountSpec().getId());
                if (suspicious)
                    selectedAccount = order.getAccountSpec().getId();
                else
                    selectedAccount = null;
            }
        }
        // On a cache miss this returns early, so the combo selection is set later in
        // refreshSelection rather than at the bottom of this method.
        if (!getContext().getFaRequests().hasEntry(exchKey, selectedAccount))
        {
            // not cached yet: request it and refresh once it arrives
            getContext().getFaRequests().requestUserGroups(exchKey, selectedAccount, (params)->{scheduleRefresh(r, row, params);});
            return;
        }        
        else
            r.run();        
        // Runs only after r has repopulated the combo, so the current value can be found among its
        // items.
        getAllocationEditor().setSelectedItem(extractValue(row));
	}
	@Override
	public final Object extractValue(OrderRow row) {
		if (isReleaseMode()) {
    		Order order = row.getOrder();
    		if (row instanceof SummaryRow) 
    			return ((SummaryRow)row).getValues().get(getColumnId());
    		if (!order.isAllocationBlocked()) {
    		    boolean suspicious = getContext().getAccountService().isAccountEligible(order.getAccountKey());
                if (suspicious || AbstractFaRequests.isSupported(order, order.getAccountKey())) {
                    return getContext().getFaRequests().paramsFor(order).displayName(true);
                }
    		} else
    			return order.getDisplayValue();
    	}
	   return null; 
	}
	
	@Override
	public void setCellValue(CellContext ctx, Object object, Object value) {
		final OrderRow row = (OrderRow) object;
		
		Order order = row.getOrder();
		
		String selected = toTrimmedString(value);
		final AbstractFaRequests fFaRequests = getContext().getFaRequests();
		AllocationParams params;
		 // Bond rows read params from their bond details and other rows from the FA engine;
		 // outside release mode the row is always treated as a bond row.
		 if (isReleaseMode()) {
		     // bond or main FA engine
	        if (!row.isBondRow())
	            params = fFaRequests.paramsFor(order);
	        else {
	            BondRow bondRow = (BondRow)row;
	            params = bondRow.getBondDetails().getAllocationParams();
	        }
		 } else {
		     //bond
		     BondRow bondRow = (BondRow)row;
             params = bondRow.getBondDetails().getAllocationParams();  
		 }

		final AllocationParams allocParams = params;
		// define selected method/group
		if (selected == ChameleonAllocationController.NO_SELECTION
		        || selected == ChameleonAllocationController.NON_PROPORTIONAL) {
		    if (!row.isBondRow())
		        getContext().getFaRequests().refresh(row, order.getContract().getType() == ColumnFilter.SPECIAL);
		    getContext().getAccountService().refreshOrder(order);
		    return;
		}
		// blank entry resets method, account and group
		if (value == "       ") {
		    allocParams.setMethod(null);
		    allocParams.setAccount((String)null);
		    allocParams.setGroup(null);
		    getContext().getAccountService().refreshOrder(order);
		    return;
		}
		if (selected == ChameleonAllocationController.AUTO) {
		    allocParams.clearSelection();
		    getContext().getAccountService().refreshOrder(order);
		    return;
		}
		boolean suspicious;
		String selectedAccount;
        // Resolves the account the same way as refreshAllocation; suspicious is reused below as a
        // scratch flag.
        if (suspicious = Order.isIndependent(order))
            selectedAccount = null;
        else {
            suspicious = AccountSpec.isMultiAccount(order.getAccountSpec());
            if (!suspicious) {
                suspicious = getContext().getAccountService().isAccountEligible(order.getAccountSpec().getId());
                if (suspicious)
                    selectedAccount = order.getAccountSpec().getId();
                else
                    selectedAccount = null;
            } else
                selectedAccount = null;
        }
        String exchKey;
        // Must match the key used in refreshAllocation so that findValue and isSet consult the
        // same cached entry.
        if (isReleaseMode()) {
            if (!row.isBondRow())
                exchKey = order.getInstrument().getExchangeKey();
            else {
                BondRow bondRow = (BondRow)row;
                exchKey = bondRow.getBondDetails().getIssuerKey();
            }
        } else {
            BondRow bondRow = (BondRow)row;
            exchKey = bondRow.getBondDetails().getIssuerKey();
        }
        String issuerKey = exchKey;
        // A known method replaces the method and clears the group, but only when it differs from
        // the current group value.
        String match = fFaRequests.findValue(selected, selectedAccount, issuerKey);
        if (match != null) {
            if (!StringUtils.areEqual(match, allocParams.getGroup())) {
                allocParams.setMethod(match);
                allocParams.setGroup(null);
            }
        } else {
            // A known group becomes the group with method and account cleared. Failing that, a
            // combo without a valid selection clears the selection; otherwise the params stay as
            // they were.
            suspicious = fFaRequests.isSet(selected, issuerKey, selectedAccount);
            if (suspicious) {
                allocParams.setMethod(null);
                allocParams.setAccount((String)null);
                allocParams.setGroup(selected);
            } else {
                suspicious = getAllocationEditor().hasValidSelection();
                if (!suspicious)
                    allocParams.clearSelection();
            }
        }
        // Every path that changes params ends in refreshOrder so the order picks up the new
        // allocation.
        getContext().getAccountService().refreshOrder(order);
	}
	

	@Override
	public String getToolTipText(CellContext ctx, Object object, MouseEvent event) {
		Order order = ((OrderRow)object).getOrder();
		// The null guard applies only in release mode.
		if (isReleaseMode() && order == null)
		    return null;
		return order.getTooltipText();
	}
     
     
     @Override
    public boolean isEnabledFor(OrderRow row) {
         return true;
     }

    @Override
    public Tag getTag() {
        return Tags.ALLOCATION;
    }
    
    /**
     * The fetched params are unused; the callback only defers refreshSelection through
     * StringUtils.invokeLater.
     */
    private void scheduleRefresh(Runnable r, OrderRow row, GroupedAllocationParams params) {
        StringUtils.invokeLater(()->{ refreshSelection(r, row); });
    }
    
    private void refreshSelection(Runnable r, OrderRow row) {
        r.run();
        getAllocationEditor().setSelectedItem(extractValue(row));
        
    }
    private void bindRow(OrderRow row, Order order) {
        	    // The flag is true when the contract type equals ColumnFilter.SPECIAL, the same
        	    // test used in setCellValue.
        	    getContext().getFaRequests().populateFor(getAllocationEditor(), row, order.getContract().getType() == ColumnFilter.SPECIAL);
    }
    private void bindEditor(BondRow bondRow) {
        // Populates the combo from the bond's issuer and settlement keys, always passing false for
        // the flag.
        getContext().getFaRequests().populateCombo(getAllocationEditor(), bondRow.getBondDetails().getIssuerKey(), bondRow.getBondDetails().getSettlementKey(), false);        
    }
 

}
