package trader.common.data;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jtable.row.BaseRowTable;
import pelbetec.selection.Context;

/**
 * Drop support of tables that take dragged rows or contracts. A drop of a
 * {@link ContractTransferable} is passed to {@link #importRows(JComponent, TableRow[])} when it
 * carries rows, otherwise to {@link #importContracts(JComponent, Contract2[], Context)}; subclasses
 * override the hook that fits them.
 */
public class RowTransferHandler extends TransferHandler
{
	private static final Logger LOG = LogManager.getLogger( RowTransferHandler.class );

	private Context dropContext = Context.UNKNOWN;

	/** The selection context a drag from the table's model starts in. */
	public Context getContext( BaseRowTable table )
	{
		return Context.UNKNOWN;
	}

	/** The selection context of the table's selected rows; by default the drag context. */
	public Context getSelectionContext( BaseRowTable table )
	{
		return getContext( table );
	}

	@Override
	public int getSourceActions( JComponent c )
	{
		return COPY;
	}

	@Override
	public boolean canImport( JComponent comp, DataFlavor[] transferFlavors )
	{
		if ( transferFlavors == null )
		{
			return false;
		}
		for ( DataFlavor f : transferFlavors )
		{
			if ( ContractTransferable.CONTRACT_FLAVOR.equals( f ) )
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean importData( TransferSupport support )
	{
		if ( !( support.getComponent() instanceof JComponent ) )
		{
			return false;
		}
		return importData( (JComponent) support.getComponent(), support.getTransferable(), support );
	}

	@Override
	public boolean importData( JComponent c, Transferable t )
	{
		return importData( c, t, null );
	}

	/**
	 * Takes the dropped rows or contracts.
	 *
	 * @param support the drop, or null for a paste
	 * @return whether anything was taken
	 */
	public boolean importData( JComponent c, Transferable t, TransferSupport support )
	{
		if ( t == null || !t.isDataFlavorSupported( ContractTransferable.CONTRACT_FLAVOR ) )
		{
			return false;
		}
		try
		{
			ContractTransferable ct = (ContractTransferable) t.getTransferData( ContractTransferable.CONTRACT_FLAVOR );
			dropContext = ct.getContext();
			if ( ct.hasRows() )
			{
				importRows( c, ct.getRows() );
				return true;
			}
			Contract2[] contracts = ct.getContracts();
			if ( contracts.length == 0 )
			{
				return false;
			}
			importContracts( c, contracts, ct.getContext() );
			return true;
		}
		catch ( UnsupportedFlavorException | IOException e )
		{
			LOG.warn( "Drop could not be read: {}", e.toString() );
			return false;
		}
		finally
		{
			dropContext = Context.UNKNOWN;
		}
	}

	/**
	 * Dropped table rows. Order rows go to {@link #importRows(JComponent, OrderRow[])}; other rows
	 * are taken as their contracts.
	 */
	protected void importRows( JComponent c, TableRow[] rows )
	{
		List<OrderRow> orderRows = new ArrayList<>();
		for ( TableRow r : rows )
		{
			if ( r instanceof OrderRow )
			{
				orderRows.add( (OrderRow) r );
			}
		}
		if ( !orderRows.isEmpty() && orderRows.size() == rows.length )
		{
			importRows( c, orderRows.toArray( new OrderRow[ 0 ] ) );
			return;
		}
		importContracts( c, contractsOf( rows ), dropContext );
	}

	/** Dropped order rows; by default taken as their contracts. */
	protected void importRows( JComponent c, OrderRow[] rows )
	{
		importContracts( c, contractsOf( rows ), dropContext );
	}

	/** Dropped contracts; a table that takes none only notes the drop. */
	protected void importContracts( JComponent c, Contract2[] contracts, Context context )
	{
		LOG.debug( "{} takes no dropped contracts ({} from {})", getClass().getSimpleName(),
				contracts == null ? 0 : contracts.length, context );
	}

	/** The contracts of the rows, rows without one left out. */
	/** The session the dropped rows are opened in. */
	protected jclient.ClientContext getApplication()
	{
		return jclient.ClientContext.getInstance();
	}

	/** Same as getApplication: the session the dropped rows are opened in. */
	protected jclient.ClientContext getClientContext()
	{
		return getApplication();
	}

	/** The session whose order manager sends the orders made from the dropped rows: getClientContext. */
	protected jclient.ClientContext getMainContext()
	{
		return getClientContext();
	}

	protected static Contract2[] contractsOf( TableRow[] rows )
	{
		List<Contract2> list = new ArrayList<>();
		if ( rows != null )
		{
			for ( TableRow r : rows )
			{
				if ( r != null && r.getContract() != null )
				{
					list.add( r.getContract() );
				}
			}
		}
		return list.toArray( new Contract2[ 0 ] );
	}
}
