/*
 * Table model listing aliases from the controller's profile source. The constructor first builds
 * six columns, the last three reading their values from the controller's model. It then adds one
 * row per alias whose account passes the controller's name filter.
 */
package feature.advisorsetup.groups;

import jfa.alias.AccountAlias;

public class GroupAliasTableModel extends SortableTableModel<AllocationRow>
{
	final GroupTotals controller;

	public GroupAliasTableModel(GroupTotals controller)
	{
		super(controller);
		
		this.controller = controller;
		// Setup the table columns
		addColumns();
		
		// Add rows
		addAliasRows();
	}

	/**
	 * Helper method to setup columns of the alias table.
	 */
	private void addColumns()
    {
    	columnModel.add( new AccountsTableModel.IconColumn( new AliasIconValue(controller)) );
		columnModel.add( new AccountsTableModel.AccountColumn(controller) );
		columnModel.add( new AccountsTableModel.AccountAliasColumn(controller) );
		
	    columnModel.add( new AccountsTableModel$NLVColumn(GroupTotals.modelOf(controller)::getNlvValue) );
	    columnModel.add( new AccountsTableModel.DummyColumn(GroupTotals.modelOf(controller)::getDummyValue) );
	    
	    columnModel.add( new AccountsTableModel.DummyColumn(GroupTotals.modelOf(controller)::getAliasDummyValue) );
    }

	/**
	 * Adds a row for each alias accepted by the name filter.
	 */
	private void addAliasRows()
	{
        // Each alias whose account passes the filter becomes a row with a 0.0 allocation; rejected
        // aliases leave no row.
        for ( int i = 0; i < controller.profileSourceOf(controller).getAliases().size(); i++ )
        {
        	AccountAlias alias = controller.profileSourceOf(controller).getAliases().get(i);
            if ( controller.nameFilterOf(controller).test( alias.getAccount() ) )
            {
            	appendRow(new AllocationRow( alias, 0.0 ));
            }
        }

        // A single data-changed notification follows all the appends.
        fireTableDataChanged();
	}
}
