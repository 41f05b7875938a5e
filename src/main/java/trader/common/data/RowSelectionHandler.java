package trader.common.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

import jtable.row.BaseRowTable;

import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;

/**
 * Acts on the rows selected in a table. Selected order rows go to
 * {@link #handleSelection(JComponent, OrderRow[])}, other rows to
 * {@link #onRowsSelected(JComponent, TableRow[])}; by default the contracts of the rows are
 * selected in the session, in the table's selection context. Subclasses override the hook that
 * fits them.
 */
public abstract class RowSelectionHandler
{
	private final ClientContext context;

	/** A handler for the selections the caller reports. */
	protected RowSelectionHandler( ClientContext context )
	{
		this.context = context;
	}

	/** A handler that follows the selection of the table. */
	protected RowSelectionHandler( JTable table )
	{
		this( ClientContext.instance() );
		table.getSelectionModel().addListSelectionListener( ( ListSelectionEvent e ) -> {
			if ( !e.getValueIsAdjusting() )
			{
				tableSelectionChanged( table );
			}
		} );
	}

	/** The selection context drags and selections in the table start in. */
	public abstract Context getContext( BaseRowTable table );

	/** Takes the rows now selected in the table. */
	public void tableSelectionChanged( JTable table )
	{
		if ( !( table.getModel() instanceof BaseRowTable ) )
		{
			return;
		}
		BaseRowTable model = (BaseRowTable) table.getModel();
		int[] selected = table.getSelectedRows();
		List<OrderRow> rows = new ArrayList<>();
		for ( int viewRow : selected )
		{
			OrderRow row = model.getRow( table.convertRowIndexToModel( viewRow ) );
			if ( row != null )
			{
				rows.add( row );
			}
		}
		selectionChanged( table, rows.toArray( new TableRow[ 0 ] ) );
	}

	/** Takes the selected rows; an empty selection is ignored. */
	public void selectionChanged( JComponent component, TableRow[] rows )
	{
		if ( rows == null || rows.length == 0 )
		{
			return;
		}
		onRowsSelected( component, rows );
	}

	/** Selected rows: order rows go to handleSelection, others are taken as their contracts. */
	protected void onRowsSelected( JComponent component, TableRow[] rows )
	{
		List<OrderRow> orderRows = new ArrayList<>();
		for ( TableRow row : rows )
		{
			if ( row instanceof OrderRow )
			{
				orderRows.add( (OrderRow) row );
			}
		}
		if ( orderRows.size() == rows.length )
		{
			handleSelection( component, orderRows.toArray( new OrderRow[ 0 ] ) );
			return;
		}
		openContracts( component, rows );
	}

	/** Selected order rows; by default taken as their contracts. */
	protected void handleSelection( JComponent component, OrderRow[] rows )
	{
		openContracts( component, rows );
	}

	/** Selects the first of the contracts in the session, in the context of the component. */
	protected void openContext( JComponent component, Contract2[] contracts, Context selectionContext )
	{
		if ( contracts.length == 0 || context == null )
		{
			return;
		}
		context.getSelectionManager().select( contracts[ 0 ], SelectionContext.forComponent( component ), false );
	}

	public ClientContext getClientContext()
	{
		return context;
	}

	private void openContracts( JComponent component, TableRow[] rows )
	{
		List<Contract2> contracts = new ArrayList<>();
		for ( TableRow row : rows )
		{
			if ( row != null && row.getContract() != null )
			{
				contracts.add( row.getContract() );
			}
		}
		if ( contracts.isEmpty() )
		{
			return;
		}
		BaseRowTable model = component instanceof JTable && ( (JTable) component ).getModel() instanceof BaseRowTable
				? (BaseRowTable) ( (JTable) component ).getModel()
				: null;
		openContext( component, contracts.toArray( new Contract2[ 0 ] ), getContext( model ) );
	}
}
