package trader.common.data;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.TableRow;
import pelbetec.selection.Context;

/**
 * What a drag of contracts or table rows carries inside the application: the contracts or rows
 * and the selection context they were dragged from. Outside the application it offers the
 * contract symbols as text.
 */
public class ContractTransferable implements Transferable
{
	/** Flavor of the transferable itself, for drops in the same application. */
	public static final DataFlavor CONTRACT_FLAVOR = createLocalFlavor();

	private static final DataFlavor[] FLAVORS = { CONTRACT_FLAVOR, DataFlavor.stringFlavor };

	private final Contract2[] contracts;
	private final TableRow[] rows;
	private final Context context;

	public ContractTransferable( Contract2 contract, Context context )
	{
		this( contract == null ? new Contract2[ 0 ] : new Contract2[] { contract }, context );
	}

	public ContractTransferable( Contract2[] contracts, Context context )
	{
		this.contracts = contracts == null ? new Contract2[ 0 ] : contracts.clone();
		this.rows = new TableRow[ 0 ];
		this.context = context == null ? Context.UNKNOWN : context;
	}

	/** A drag of table rows; the contracts are those of the rows. */
	public ContractTransferable( TableRow[] rows, Context context )
	{
		this.rows = rows == null ? new TableRow[ 0 ] : rows.clone();
		List<Contract2> list = new ArrayList<>();
		for ( TableRow r : this.rows )
		{
			if ( r != null && r.getContract() != null )
			{
				list.add( r.getContract() );
			}
		}
		this.contracts = list.toArray( new Contract2[ 0 ] );
		this.context = context == null ? Context.UNKNOWN : context;
	}

	private static DataFlavor createLocalFlavor()
	{
		try
		{
			return new DataFlavor( DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ContractTransferable.class.getName(),
					"Contract", ContractTransferable.class.getClassLoader() );
		}
		catch ( ClassNotFoundException e )
		{
			// The class is loaded, so this cannot happen; fall back on a serialized-object flavor.
			return new DataFlavor( ContractTransferable.class, "Contract" );
		}
	}

	/** The first contract, or null when none is carried. */
	public Contract2 getContract()
	{
		return contracts.length > 0 ? contracts[ 0 ] : null;
	}

	public Contract2[] getContracts()
	{
		return contracts.clone();
	}

	/** The dragged rows; empty when contracts were dragged directly. */
	public TableRow[] getRows()
	{
		return rows.clone();
	}

	public boolean hasRows()
	{
		return rows.length > 0;
	}

	public Context getContext()
	{
		return context;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return FLAVORS.clone();
	}

	@Override
	public boolean isDataFlavorSupported( DataFlavor flavor )
	{
		return CONTRACT_FLAVOR.equals( flavor ) || DataFlavor.stringFlavor.equals( flavor );
	}

	@Override
	public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException
	{
		if ( CONTRACT_FLAVOR.equals( flavor ) )
		{
			return this;
		}
		if ( DataFlavor.stringFlavor.equals( flavor ) )
		{
			StringBuilder sb = new StringBuilder();
			for ( Contract2 c : contracts )
			{
				if ( c == null )
				{
					continue;
				}
				if ( sb.length() > 0 )
				{
					sb.append( '\n' );
				}
				sb.append( c.getSymbol() );
			}
			return sb.toString();
		}
		throw new UnsupportedFlavorException( flavor );
	}
}
