package trader.common.data;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;

import jclient.Contract2;
import jclient.ContractKey;
import jtable.row.BaseRowTable;
import pelbetec.selection.Context;

/**
 * Drag and drop of contracts between tables: the table sets the contract of the row the drag
 * starts on, and the drag carries it in the table's selection context. Drops are handled as by
 * {@link RowTransferHandler}.
 */
public class ContractTransferHandler extends RowTransferHandler implements ContractDragSource
{
	private Contract2 contract;

	/** The contract the next drag carries. */
	public void setContract( Contract2 contract )
	{
		this.contract = contract;
	}

	/** The contract of the key the next drag carries, as the session knows it; none when it knows none. */
	public void setContract( ContractKey key )
	{
		Contract2 known = null;
		if ( !ContractKey.isEmpty( key ) && jclient.ClientContext.hasInstance() )
		{
			known = jclient.ClientContext.getInstance().getContractRegistry().getContract( key.getConid() );
		}
		setContract( known );
	}

	public Contract2 getContract()
	{
		return contract;
	}

	@Override
	public void setDraggedContract( Contract2 contract )
	{
		setContract( contract );
	}

	@Override
	protected Transferable createTransferable( JComponent c )
	{
		if ( contract == null )
		{
			return null;
		}
		Context context = Context.UNKNOWN;
		if ( c instanceof JTable && ( (JTable) c ).getModel() instanceof BaseRowTable )
		{
			context = getSelectionContext( (BaseRowTable) ( (JTable) c ).getModel() );
		}
		return new ContractTransferable( contract, context );
	}

	@Override
	protected void exportDone( JComponent source, Transferable data, int action )
	{
		// Each drag needs a contract of its own; a stale one must not be carried again.
		contract = null;
	}
}
