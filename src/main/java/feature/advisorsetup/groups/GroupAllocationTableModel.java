package feature.advisorsetup.groups;

import java.math.BigDecimal;

import allocation.profiles.AllocationProfile;

import ji18n.Language;

import talnozo.Fraction;

import jtable.basic.IColumn;
import jtable.basic.RowList;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The specialized {@link SortableTableModel}.
 */
public class GroupAllocationTableModel extends SortableTableModel<ProfileAllocationRow>
{
	final GroupTotals controller;
	
	public GroupAllocationTableModel(GroupTotals controller)
	{
		super(controller);
		
		this.controller = controller;
		// Setup the table columns
		addColumns();
	}

	/**
	 * Helper method to setup columns of user-specified allocations table.
	 */
	private void addColumns()
    {
    	columnModel.add( new AccountsTableModel.IconColumn( new AccountIconValue(controller)) );
		columnModel.add( new AccountsTableModel.AccountColumn(controller) );
		columnModel.add( new AccountsTableModel.AccountAliasColumn(controller) );
		
	    columnModel.add( new AccountsTableModel$NLVColumn(GroupTotals.modelOf(controller)::getNlvValue) );
	    columnModel.add( new AccountsTableModel.DummyColumn(GroupTotals.modelOf(controller)::getDummyValue) );
	   	columnModel.add( GroupTotals.methodColumnOf(controller) );
    }
	
    /**
     * Update columns for the given group filter and profile type.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void applyGroupFilter(String groupName, ProfileType profileType, boolean gf)
    {
		boolean             changed   = false;
		RowList              rows     = (RowList) this.getRows();
		// Only the "User-Specified" group edits amounts directly, so it shows the value column and
		// every other group shows the method column.
		boolean     amountFieldLocked  = "User-Specified".equals(groupName);
		if ( amountFieldLocked )
		{
			// The other column is removed first so the table never holds both; `changed` is set
			// only when a column had to be added.
			columnModel.remove( GroupTotals.methodColumnOf(controller) );
			if ( ! columnModel.contains( GroupTotals.valueColumnOf(controller) ) )
		    {
				columnModel.add( GroupTotals.valueColumnOf(controller) );
				changed = true;
		    }
		}
		else
		{
			columnModel.remove( GroupTotals.valueColumnOf(controller) );
			if ( ! columnModel.contains( GroupTotals.methodColumnOf(controller) ) )
	    	{
				columnModel.add( GroupTotals.methodColumnOf(controller) );
				changed = true;
	    	}
		}
		// With gf set, the first row keeps its profile name, type and allocation; otherwise every
		// row is reconfigured.
		if ( gf )
		{
    		rows.stream()
    			.skip(1) // Skip the first row
    			.forEach( r -> configureUnselected(groupName, profileType, amountFieldLocked, (ProfileAllocationRow) r) );
		}
		else // gf == false
		{
    		rows.stream()
    			.forEach( r -> configureSelected(groupName, profileType, amountFieldLocked, (ProfileAllocationRow) r) );
		}
    	
    	// A structure change is fired only when the column set changed; otherwise a data change
    	// refreshes the edited allocations.
    	if ( changed )
    	{
    		fireTableStructureChanged();
    	}
    	else 
    	{
			// Update allocation input values.
    		fireTableDataChanged();
    	}
    }
    

	/**
	 * Revise parent behaviour: add the allocation of an added user-specified
	 * row to the total.
	 */
	@Override
	public int addRowAt(ProfileAllocationRow rowToAdd, int index)
	{
		// Only user-specified rows with a valid allocation count toward the total, and it is
		// updated before the parent inserts the row.
		if ( rowToAdd.isUserSpecified() )
		{
			// Check we have allocation fraction
			if ( StringUtils.isValid(rowToAdd.getAllocation()) )
		    {
				// Get new total (by adding new row)
				GroupTotals.setTotalOf(controller, GroupTotals.totalOf(controller) + rowToAdd.getAllocation());
				// Update total property
				GroupTotals.modelOf(controller).updateTotal( GroupTotals.totalOf(controller) );
		    }
		}
		return super.addRowAt(rowToAdd, index);
	}

	/**
	 * Revise parent behaviour: ensure that we subtract allocation of a removed
	 * user-specified row
	 */
	@Override
	public int removeRowAt(ProfileAllocationRow rowToRemove, int index)
	{
		// Mirrors addRowAt, so adding and then removing the same row leaves the total unchanged.
		if ( rowToRemove.isUserSpecified() )
    	{
    		// Check we have allocation fraction
    		if ( StringUtils.isValid(rowToRemove.getAllocation() ))
    		{
    			// Get new total (by removing row)
    			GroupTotals.setTotalOf(controller, GroupTotals.totalOf(controller) - rowToRemove.getAllocation());
    			// Update total property
	    		GroupTotals.modelOf(controller).updateTotal( GroupTotals.totalOf(controller) );
    		}
    	}
    	return super.removeRowAt(rowToRemove, index);
	}

	/**
	 * Handle storing any changes to user-specified allocation, including the account 
	 * profile 'value' manual override field.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int colIndex)
	{
		IColumn c = getColumnAt(colIndex, rowIndex);
		// Cells with no column object are handled by the parent as they are.
		if (c == null)
		{
			super.setValueAt(value, rowIndex, colIndex);
			return;
		}
		
    	// If the value column is modified, store the value
    	if ( c instanceof AccountsTableModel$ValueColumn )
    	{
    		ProfileAllocationRow rowView = getRowAt(rowIndex, colIndex);
    		commitValue(rowView, value, rowIndex, colIndex);
    		return;
    	}
		super.setValueAt(value, rowIndex, colIndex);
	}

	/**
	 * Helper to store any changes to user-specified allocation, including the account
	 * profile 'value' manual override field.
	 */
	private void commitValue(ProfileAllocationRow row, Object value, int rowIndex, int colIndex)
    {
        final double oldTotal      = controller.getTotal();
        final double oldAllocation = row.getAllocation();
        try
        {
            // Edits on rows that are not user-specified are dropped without any message.
            if ( !row.isUserSpecified() )
            {
            	return;
            }

            String whatVal = ((String) value).trim();
            // Blank input counts as "0". Non-numeric text throws and is handled by the catch
            // below.
            String      v  = ( StringUtils.hasText(whatVal) ? ((String) value).trim() : "0" );
            double amount  = Double.valueOf(v); // can throw NFE
            
            // BigDecimal keeps the add and subtract exact for decimal inputs. For example, total
            // 60, old 20 and new 30 give a stored total of 40 and a candidate of 70.
            BigDecimal d = BigDecimal.valueOf( controller.getTotal() );
            if ( StringUtils.isValid( row.getAllocation() ))
            {
            	// Remove old value
            	d = d.subtract( BigDecimal.valueOf(row.getAllocation()) );
            }
        	// From here the stored total leaves out this row's old allocation. Paths that keep the
        	// new amount add it back.
        	GroupTotals.setTotalOf(controller, d.doubleValue());
        	// Add new value
        	d = d.add( BigDecimal.valueOf(amount) );
        	
        	// For profile type 1, a candidate total above the hundred limit is rejected and the
        	// row keeps its previous allocation.
        	if ( row.getProfileTypeId() == 1 )
    		{
        		if ( d.compareTo( GroupTotals.getHundred() ) > 0 )
        		{
        			String msg = Tags.ALLOCATION_TOTAL_EXCEEDED.text();
            		StringUtils.showError(GroupTotals.modelOf(controller).getParentComponent(), msg );
            		GroupTotals.setTotalOf(controller, oldTotal);
            		GroupTotals.modelOf(controller).updateTotal( GroupTotals.totalOf(controller) );
        			return;
            	}
    		}
    		// For method 4, an amount above the default fraction is kept on the row and counted in
    		// the total. Focus returns to the cell after the warning.
    		if ( GroupTotals.modelOf(controller).getAllocationMethodId() == 4 )
    		{
    			if ( GroupTotals.defaultFraction.intValue() < Fraction.valueOf(amount).intValue() )
        		{
        			// Warn that the amount exceeds the default fraction
    				String msg = Tags.ALLOCATION_FRACTION_EXCEEDED.format(new String[] { Integer.toString(GroupTotals.defaultFraction.intValue()) });
    				GroupTotals.setTotalOf(controller, d.doubleValue());
    				GroupTotals.modelOf(controller).updateTotal( GroupTotals.totalOf(controller) );
    				row.setAllocation(amount);
            		StringUtils.showWarningThen(GroupTotals.modelOf(controller).getParentComponent(), msg,
            				() ->
            				{
            					(GroupTotals.modelOf(controller).getTable()).transferFocus(rowIndex, colIndex);
            				});
        			return;
        		}
    		}
    		// The same handling applies when the amount exceeds the profile maximum fraction.
    		if ( AllocationProfile.MAX_FRACTION.intValue() < Fraction.valueOf(amount).intValue() )
			{
				// Warn that the amount exceeds the profile's fraction
    			String msg = Tags.ALLOCATION_FRACTION_EXCEEDED.format(new String[] { Integer.toString(AllocationProfile.MAX_FRACTION.intValue()) });
				GroupTotals.setTotalOf(controller, d.doubleValue());
				GroupTotals.modelOf(controller).updateTotal( GroupTotals.totalOf(controller) );
				row.setAllocation(amount);
        		StringUtils.showWarningThen(GroupTotals.modelOf(controller).getParentComponent(), msg,
        				() ->
        				{
        					(GroupTotals.modelOf(controller).getTable()).transferFocus(rowIndex, colIndex);
        				});
        		if ( GroupTotals.modelOf(controller).isGroupSizeLimited() )
        		{
            		// The size limit is checked only when the group size is limited, and
            		// 999_999_999 or more is reported as too large.
            		if ( amount >= 999_999_999 )
                	{
        				String msg2 = Language.get("Default_Group_Size_is_too_large");
            			StringUtils.showErrorThen(GroupTotals.modelOf(controller).getParentComponent(), msg2,
            					() ->
            					{
            						(GroupTotals.modelOf(controller).getTable()).transferFocus(rowIndex, colIndex);
            					});
            		}
        		}
            	return;
			}
        	// All comparisons satisfied
        	GroupTotals.setTotalOf(controller, d.doubleValue());
			GroupTotals.modelOf(controller).updateTotal( GroupTotals.totalOf(controller) );

			row.setAllocation(amount);
 	        if ( GroupTotals.modelOf(controller).isGroupSizeLimited() )
    	    {
    			// Here the total is tested as well as the amount, but the allocation has already
    			// been stored.
    			if ( amount >= 999_999_999 || GroupTotals.totalOf(controller) >= 999_999_999 )
    			{
    				String msg2 = Language.get("Default_Group_Size_is_too_large");
        			StringUtils.showErrorThen(GroupTotals.modelOf(controller).getParentComponent(), msg2,
        					() ->
        					{
        						(GroupTotals.modelOf(controller).getTable()).transferFocus(rowIndex, colIndex);
        					});
    			}
    	    }
        }
        catch ( Exception nfe )
        {
        	// Any failure, including a non-String value, leaves the row at 0.
        	BigDecimal t = BigDecimal.valueOf( oldTotal );
        	if ( StringUtils.isValid( oldAllocation ) )
        	{
        		t = t.subtract( BigDecimal.valueOf(oldAllocation) );
        	}
        	GroupTotals.setTotalOf(controller, t.doubleValue());
        	GroupTotals.modelOf(controller).updateTotal( GroupTotals.totalOf(controller) );
        	row.setAllocation(0.d);
        }
    }

	/*
	 * Helpers that apply the profile name and type to a row.
	 */
	
	private static void configureSelected(String groupName,
			ProfileType profileType, boolean amountFieldLocked,
			ProfileAllocationRow row)
	{
		row.setProfileName( groupName );
		row.setProfileType( profileType );
    	if ( !amountFieldLocked )
		{
    		// Amount fields are set to Double.MAX_VALUE whenever the value column is hidden.
    		row.setAllocation( Double.MAX_VALUE );
		}
	}

	private static void configureUnselected(String groupName,
			ProfileType profileType, boolean amountFieldLocked,
			ProfileAllocationRow r)
	{
		r.setProfileName( groupName );
		r.setProfileType( profileType );
		if ( !amountFieldLocked )
		{
			r.setAllocation( Double.MAX_VALUE );
		}
	}
}
