/*
 * Frozen layout for the models investment panel, with a summary row and a sticky header. Its left
 * columns are the base columns plus 4205, and its right columns merge seven ids with the base
 * right columns. Column setup builds the list from the base columns, 4205, and the advanced and
 * entitled sets, depending on the current setting and entitlement, and ends with 75. The secondary
 * columns form the configurable list.
 */
package jcolumn;

class ModelsInvestmentPanelLayout extends LayoutKeys
{

    @Override
    public boolean hasSummaryRow()
    {
        return true;
    }

    @Override
    public boolean usesStickyHeader()
    {
        return true;
    }
    
    ModelsInvestmentPanelLayout()
    {
        super( "Models Investment Panel", true);
    }
    
    @Override
    public Layout createLayout()
    {
    	// Freezing is applied on top of whatever the parent layout builds.
    	Layout result = super.createLayout();
		result.setFrozen( true);
		return result;
    }
    

    @Override
    protected int[] getLeftColumns()
    {
        // Column 4205 is appended after the base left columns, which matches the column
        // initColumns adds after the base set.
        return appendColumns( getBaseColumns(), new Integer[]
        {
            Integer.valueOf( 4205)
        });
    }

    @Override
    protected int[] getRightColumns()
    {
        return mergeColumns( getBaseRightColumns(), new Integer[]
        {
            Integer.valueOf(3028),      Integer.valueOf(3070),
            Integer.valueOf(3080),  Integer.valueOf(3004),
            Integer.valueOf(3000),             Integer.valueOf(3020),
            Integer.valueOf(3010),
        });
    }

    @Override
    public void initColumns(Columns columns)
    {
        // Id 56 is removed before anything is added, so it stays out unless one of the later sets
        // brings it back.
        columns.removeId(56);

        columns.addColumns(getBaseColumns());
        columns.addColumn(4205);
        // The advanced set is added only in advanced mode and the entitled set only when the
        // column entitlement is on. Column 75 is always added last.
        if (getContext().getSettings().isAdvancedMode())
            columns.addColumns(ADVANCED_COLUMNS);
        
        if (getContext().getEntitlements().getColumnEntitlement().isEnabled())
        	columns.addColumnSet(ENTITLED_COLUMNS);

        columns.addColumn(75);

    }

    @Override
    public void configureColumns(Columns columns)
    {
        columns.addColumns(SECONDARY_COLUMNS);
    }

	
	
}
