package trader.common.data;

import jclient.CancelRequest;

import pelbetec.selection.HotkeySelection2;

/**
 * A table whose selected rows can be deleted, e.g. orders cancelled from a hotkey.
 */
public interface TableDataSource
{
	/** Whether the selection holds rows that can be deleted. */
	boolean canDelete( HotkeySelection2 selection );

	/** Deletes the selected rows as the request says. */
	void delete( HotkeySelection2 selection, CancelRequest request );
}
