package trader.option.logic;

import javax.swing.JComponent;

import trader.common.data.ContractTransferHandler;

/** Drags of an option chain's contracts: the row's contract is copied to where it is dropped. */
public class OptionTransferHandler extends ContractTransferHandler
{
	@Override
	public int getSourceActions( JComponent c )
	{
		return COPY;
	}
}
